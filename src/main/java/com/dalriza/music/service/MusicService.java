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
 * PLAYER_PAUSE）。一首播放完后播放下一首（最后一首之后不再播放），并广播 RefreshReciver.ACTION。
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {

	private ArrayList<Music> listMusic;

	private int position;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("list")) {
			listMusic = intent.getParcelableArrayListExtra("list");
			position = intent.getIntExtra("position", 0);
			RecordManager.getInstance().startPlay(listMusic.get(position).path,
					intent.getIntExtra("type", RecordManager.PLAYER_NEW), this, null);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (position < listMusic.size() - 1) {
			position++;
			Music music = listMusic.get(position);
			Constant.NAME = music.music_name;
			RecordManager.getInstance().startPlay(music.path, RecordManager.PLAYER_NEW, this, null);
			Intent intent = new Intent(RefreshReciver.ACTION);
			intent.putExtra("currentPosition", position);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onDestroy() {
		RecordManager.getInstance().stopPlay();
		super.onDestroy();
	}
}
