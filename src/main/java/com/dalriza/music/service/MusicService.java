/*
 * Plays a list of tracks in the background through the RecordManager singleton and passes this
 * service in as both the completion and the error listener. Each start intent that carries a list
 * replaces the list and the index. onCompletion then advances the index and starts the next track,
 * and onError only broadcasts. onDestroy stops the shared player.
 */
package com.dalriza.music.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.bean.Music;
import com.dalriza.music.reciver.RefreshReciver;
import com.dalriza.music.tool.RecordManager;

import java.util.ArrayList;

/**
 * 播放服务。每个启动intent带 "list"、"position" 和 "type"（RecordManager.PLAYER_NEW / PLAYER_RESET /
 * PLAYER_PAUSE）。一首播放完后播放下一首（最后一首之后不再播放），并广播 RefreshReciver.ACTION；
 * 不能播放、暂停或继续时也广播它，带 "error"。
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	/**
	 * Set by each start intent that carries "list", and position indexes into it.
	 */
	private ArrayList<Music> listMusic;

	private int position;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent without "list" changes nothing. "position" must be a valid index into the new
		// list, or get throws.
		if (intent != null && intent.hasExtra("list")) {
			listMusic = intent.getParcelableArrayListExtra("list");
			position = intent.getIntExtra("position", 0);
			RecordManager.getInstance().startPlay(listMusic.get(position).path,
					intent.getIntExtra("type", RecordManager.PLAYER_NEW), this, this);
		}
		// Not sticky: if the process is killed, the system does not recreate the service with a
		// null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With 3 tracks, finishing position 2 fails this test (2 < 2 is false), so playback stops
		// after the last track.
		if (position < listMusic.size() - 1) {
			position++;
			Music music = listMusic.get(position);
			// Constant.NAME is shared state. It is set before the broadcast is sent, so it already
			// holds the new track's name at that point.
			Constant.NAME = music.music_name;
			RecordManager.getInstance().startPlay(music.path, RecordManager.PLAYER_NEW, this, this);
			Intent intent = new Intent(RefreshReciver.ACTION);
			intent.putExtra("currentPosition", position);
			sendBroadcast(intent);
		}
	}

	/**
	 * Handled here, so a failed track does not count as completed and nothing plays on.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Intent intent = new Intent(RefreshReciver.ACTION);
		intent.putExtra("currentPosition", position);
		intent.putExtra("error", true);
		sendBroadcast(intent);
		return true;
	}

	@Override
	public void onDestroy() {
		// Stops the shared player before the service goes away, so the player does not keep
		// playing after it.
		RecordManager.getInstance().stopPlay();
		super.onDestroy();
	}
}
