/*
 * Plays songs placed on storage through PlayerActivity and MusicService under Robolectric,
 * checking the screen's title, state and pause icon against the MediaPlayer that RecordManager
 * holds. The activity only sends start-service intents; runCommand plays the host's part by
 * feeding the newest intent to a MusicService controller, so the media player changes only when a
 * test calls it. Song order comes from MusicUtil.getAllMusicFromSD, and tests index into that
 * list, not into the order songs were put. Constant.NAME and the saved play index carry state
 * between activities and across a recreate.
 */
package com.dalriza.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.bean.Music;
import com.dalriza.music.reciver.RefreshReciver;
import com.dalriza.music.service.MusicService;
import com.dalriza.music.tool.MusicUtil;
import com.dalriza.music.tool.RecordManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * PlayerActivity, the MusicService it drives, and the top button that comes back to it.
 */
public class PlayerTest extends AppTestBase {

	/**
	 * The three songs as MusicUtil lists them; indexes 0 to 2 in every test follow this order.
	 */
	private List<Music> onSd;

	@Before
	public void putSongs() throws Exception {
		// Two songs share album 101 and one is in 102, giving a three-entry list for the first,
		// middle and last track cases.
		putSong("101", "dawn");
		putSong("101", "sunrise");
		putSong("102", "moon");
		onSd = MusicUtil.getAllMusicFromSD(RuntimeEnvironment.getApplication());
	}

	/**
	 * The activity reads its starting song from the "position" extra; setup() takes it through
	 * create, start and resume.
	 */
	private static ActivityController<PlayerActivity> player(int position) {
		Intent intent = new Intent().putExtra("position", position);
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
	}

	private static String title(PlayerActivity activity) {
		return ((TextView) activity.findViewById(R.id.player_music_name_txt)).getText().toString();
	}

	/** The host's part: runs MusicService with the command the activity sent last. */
	private static ServiceController<MusicService> runCommand(PlayerActivity activity, ServiceController<MusicService> service) {
		// The newest intent the activity passed to startService; the service is created only on
		// first use, and later commands reuse the same controller.
		Intent command = shadowOf(activity).getNextStartedService();
		if (service == null) {
			service = Robolectric.buildService(MusicService.class, command).create();
		}
		// Every command is delivered with start flags 0 and start id 1.
		service.withIntent(command).startCommand(0, 1);
		return service;
	}

	private static ShadowMediaPlayer media() throws Exception {
		// The field is read with a null receiver, so it is a static of RecordManager; its shadow
		// exposes the data source and playback state.
		Field field = RecordManager.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		return shadowOf((MediaPlayer) field.get(null));
	}

	private static int pauseIcon(PlayerActivity activity) {
		// The drawable resource the pause button's background was built from, which tells the play
		// icon from the pause icon.
		return shadowOf(activity.findViewById(R.id.player_music_pause_btn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void playerPlaysPausesResumesAndMovesWithinTheList() throws Exception {
		PlayerActivity activity = player(0).get();
		assertEquals(onSd.get(0).music_name, title(activity));
		ServiceController<MusicService> service = runCommand(activity, null);
		// DataSource.toDataSource turns a path into the key ShadowMediaPlayer records, so this
		// compares the file being played.
		assertEquals(DataSource.toDataSource(onSd.get(0).path), media().getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

		activity.findViewById(R.id.player_music_previous_btn).performClick();
		// Previous on the first song plays nothing new and only raises a toast.
		assertEquals("已经是第一首了", latestToast());

		activity.findViewById(R.id.player_music_pause_btn).performClick();
		// Each click needs runCommand before the media player changes: state 2 with the play icon
		// means paused, and the next toggle gives state 1 with the pause icon.
		runCommand(activity, service);
		assertEquals(2, activity.getState());
		assertEquals(R.drawable.icon_play, pauseIcon(activity));
		assertEquals(ShadowMediaPlayer.State.PAUSED, media().getState());

		activity.findViewById(R.id.player_music_pause_btn).performClick();
		runCommand(activity, service);
		assertEquals(1, activity.getState());
		assertEquals(R.drawable.icon_pause, pauseIcon(activity));
		assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

		// Next clicks move the title one song at a time with no command run; the single command
		// run after the loop plays song 2.
		for (int i = 1; i < onSd.size(); i++) {
			activity.findViewById(R.id.player_music_next_btn).performClick();
			assertEquals(onSd.get(i).music_name, title(activity));
		}
		runCommand(activity, service);
		assertEquals(DataSource.toDataSource(onSd.get(2).path), media().getDataSource());
		activity.findViewById(R.id.player_music_next_btn).performClick();
		// On the last song, next only raises a toast.
		assertEquals("已经是最后一首了", latestToast());

		activity.findViewById(R.id.player_music_previous_btn).performClick();
		assertEquals(onSd.get(1).music_name, title(activity));
		// Moving back updates Constant.NAME as well as the title, before any command is run.
		assertEquals(onSd.get(1).music_name, Constant.NAME);
	}

	@Test
	public void serviceGoesOnToNextTrackAndStopsAfterLast() throws Exception {
		// Starts on the middle song so one automatic advance reaches the last.
		ActivityController<PlayerActivity> controller = player(1);
		PlayerActivity activity = controller.get();
		runCommand(activity, null);
		assertEquals(DataSource.toDataSource(onSd.get(1).path), media().getDataSource());

		// 1001 ms of main-looper time is enough for the service to move from song 1 to song 2 and
		// update Constant.NAME and the open screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		assertEquals(DataSource.toDataSource(onSd.get(2).path), media().getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());
		assertEquals(onSd.get(2).music_name, Constant.NAME);
		assertEquals(onSd.get(2).music_name, title(activity));

		// After the last song another 1001 ms leaves the player on it in PLAYBACK_COMPLETED, with
		// no wrap to the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		assertEquals(DataSource.toDataSource(onSd.get(2).path), media().getDataSource());
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, media().getState());

		// turned (recreated), the screen keeps the track it moved on to, paused as it was, and
		// listens with one receiver however often it resumed
		controller.pause().resume();
		// The extra pause and resume check that resuming twice registers no second receiver; this
		// click leaves the screen paused before the recreate.
		activity.findViewById(R.id.player_music_pause_btn).performClick();
		controller.recreate();
		assertEquals(onSd.get(2).music_name, title(controller.get()));
		assertEquals(2, controller.get().getState());
		assertEquals(R.drawable.icon_play, pauseIcon(controller.get()));
		// Counts the receivers registered on the application that match RefreshReciver.ACTION.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(RefreshReciver.ACTION)).size());
	}

	@Test
	public void stoppingTheServiceStopsPlaybackAndAFailedSongShowsPaused() throws Exception {
		PlayerActivity activity = player(0).get();
		ServiceController<MusicService> service = runCommand(activity, null);
		// Destroying the service stops the media player.
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.STOPPED, media().getState());

		// a song that can't be played shows as paused on the screen
		ShadowMediaPlayer.addException(DataSource.toDataSource(onSd.get(1).path), new IOException("no such file"));
		activity.findViewById(R.id.player_music_next_btn).performClick();
		// The old service was destroyed, so a new controller is built for this command; idling
		// then delivers the outcome to the screen.
		runCommand(activity, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.getState());
		assertEquals(R.drawable.icon_play, pauseIcon(activity));
	}

	@Test
	public void topButtonReturnsToLastSongOrShowsNone() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The top button starts PlayerActivity, and that intent is taken from the main activity's
		// shadow to build the player.
		main.findViewById(R.id.login_out).performClick();
		PlayerActivity none = Robolectric.buildActivity(PlayerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// No song has played yet, so the screen raises a toast and disables all three controls.
		assertEquals("没有正在播放的歌曲", latestToast());
		assertFalse(none.findViewById(R.id.player_music_pause_btn).isEnabled());
		assertFalse(none.findViewById(R.id.player_music_next_btn).isEnabled());
		assertFalse(none.findViewById(R.id.player_music_previous_btn).isEnabled());

		// A player run through to destroy leaves song 2 as the one the top button returns to.
		player(2).pause().stop().destroy();
		main.findViewById(R.id.login_out).performClick();
		PlayerActivity back = Robolectric.buildActivity(PlayerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(onSd.get(2).music_name, title(back));
		assertTrue(back.findViewById(R.id.player_music_pause_btn).isEnabled());

		// once songs are deleted, the saved index may name none of them
		new File(onSd.get(2).path).delete();
		main.findViewById(R.id.login_out).performClick();
		PlayerActivity gone = Robolectric.buildActivity(PlayerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("没有正在播放的歌曲", latestToast());
		assertFalse(gone.findViewById(R.id.player_music_pause_btn).isEnabled());
	}
}
