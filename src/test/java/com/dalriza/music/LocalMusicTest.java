/*
 * Tests the tabs that read the SD card against songs placed there by putSong: playing from tab 1,
 * deleting from tab 2 and ranking by play count on tab 3. openTab taps a bottom tab and finds the
 * ListView inside the fragment shown in layout_frame. plays reads a song's stored play count
 * through MusicDao, and startedPlayer builds the PlayerActivity that a tap requested. Each tab
 * test first checks the toast an empty card gives, then builds a fresh MainActivity after placing
 * the songs.
 */
package com.dalriza.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.bean.Music;
import com.dalriza.music.db.dao.MusicDao;
import com.dalriza.music.tool.MusicUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/**
 * The tabs that work on the SD card: 听歌 (play a download), 播放 (delete one) and 记录 (history).
 */
public class LocalMusicTest extends AppTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens tab i and gives its list. */
	private static ListView openTab(MainActivity activity, int i) {
		clickTab(activity, i);
		// Found through the fragment in layout_frame, since each tab swaps that fragment and its
		// list.
		return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.layout_frame)
				.getView().findViewById(R.id.listview);
	}

	private static int plays(MainActivity activity, String path) {
		List<Music> history = MusicDao.getInstance(activity).getMusic();
		// getMusic can give null when there is no history, and the loop then gives 0.
		for (int i = 0; history != null && i < history.size(); i++) {
			Music music = history.get(i);
			if (music.path.equals(path)) {
				// Play counts are stored as strings, so they are parsed here.
				return Integer.parseInt(music.num);
			}
		}
		// A song not in the history counts as 0 plays.
		return 0;
	}

	/** The player that the tapped row started, as the host would start it. */
	private static PlayerActivity startedPlayer(MainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the recorded intent, because Robolectric does not launch it.
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
	}

	@Test
	public void listenTabListsDownloadsAndPlaysTappedOne() throws Exception {
		// With no songs on the card, opening the listen tab shows its empty toast.
		MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
		openTab(empty, 1);
		assertEquals("没有下载歌曲", latestToast());

		putSong("101", "dawn");
		putSong("101", "sunrise");
		putSong("102", "moon");
		// A new MainActivity is built after the songs are placed, so its tabs see them.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = openTab(activity, 1);
		// Three files across albums 101 and 102 give three rows.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		// Rows follow the order of MusicUtil.getAllMusicFromSD, so its third entry is the song in
		// row 2.
		Music tapped = MusicUtil.getAllMusicFromSD(activity).get(2);
		assertEquals(tapped.music_name + ".mp3", text(row, R.id.down_name));

		list.performItemClick(row, 2, 2);
		// Tapping records one play as well as opening the player.
		assertEquals(1, plays(activity, tapped.path));
		PlayerActivity player = startedPlayer(activity);
		// The player shows the name without .mp3.
		assertEquals(tapped.music_name, text(player.getWindow().getDecorView(), R.id.player_music_name_txt));

		// a file whose name has no dot is listed too, under its whole name
		new File(Constant.SD_PATH + "/" + Constant.PATH_MP3 + "/102/notes").createNewFile();
		// The dot-less "notes" file brings the count to four. Reopening the tab reads the card
		// again.
		assertEquals(4, openTab(activity, 1).getAdapter().getCount());
	}

	@Test
	public void deleteConfirmedRemovesFileRowAndHistoryCancelKeepsThem() throws Exception {
		File dawn = putSong("101", "dawn");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Music music = MusicUtil.getAllMusicFromSD(activity).get(0);
		// One recorded play, so a confirmed delete must also clear the history entry.
		MusicDao.getInstance(activity).updateData(music);
		ListView list = openTab(activity, 2);

		list.getAdapter().getView(0, null, list).findViewById(R.id.down_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so the work from the dialog click runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dawn.exists());
		assertEquals(1, list.getAdapter().getCount());
		// Cancelling keeps the file, the row and the one recorded play.
		assertEquals(1, plays(activity, music.path));

		list.getAdapter().getView(0, null, list).findViewById(R.id.down_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dawn.exists());
		assertEquals(0, list.getAdapter().getCount());
		// With its only song removed, the history is empty and getMusic gives null.
		assertNull(MusicDao.getInstance(activity).getMusic());
		assertEquals("删除成功", latestToast());
	}

	@Test
	public void historyTabListsByPlayCountAndPlaysTappedSong() throws Exception {
		MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
		openTab(empty, 3);
		assertEquals("没有播放记录", latestToast());

		putSong("101", "dawn");
		putSong("102", "moon");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Music> onSd = MusicUtil.getAllMusicFromSD(activity);
		// the second song on the SD card is played most, so it heads the history
		MusicDao.getInstance(activity).updateData(onSd.get(1));
		MusicDao.getInstance(activity).updateData(onSd.get(1));
		// Two plays for onSd[1] and one for onSd[0] put onSd[1] first.
		MusicDao.getInstance(activity).updateData(onSd.get(0));
		ListView list = openTab(activity, 3);
		View first = list.getAdapter().getView(0, null, list);
		// History rows show the name with .mp3.
		assertEquals(onSd.get(1).music_name + ".mp3", text(first, R.id.history_music_name));
		assertEquals("播放次数：2", text(first, R.id.history_num));
		assertEquals("播放次数：1", text(list.getAdapter().getView(1, null, list), R.id.history_num));

		list.performItemClick(first, 0, 0);
		// Tapping a history row adds a play, so 2 becomes 3.
		assertEquals(3, plays(activity, onSd.get(1).path));
		PlayerActivity player = startedPlayer(activity);
		assertEquals(onSd.get(1).music_name, text(player.getWindow().getDecorView(), R.id.player_music_name_txt));

		// counts compare as numbers: ten plays come before three
		for (int i = 0; i < 9; i++) {
			// Nine more plays on top of the earlier one give onSd[0] 10 plays against 3 for
			// onSd[1]. A text sort would put "3" before "10".
			MusicDao.getInstance(activity).updateData(onSd.get(0));
		}
		ListView again = openTab(activity, 3);
		// Reopening the tab reloads the history, now headed by the song with ten plays.
		assertEquals("播放次数：10", text(again.getAdapter().getView(0, null, again), R.id.history_num));
	}
}
