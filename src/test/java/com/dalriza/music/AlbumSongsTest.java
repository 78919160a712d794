package com.dalriza.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalriza.music.Constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/**
 * Tapping an album opens its songs (MusicListActivity); a song's button downloads it with its covers.
 */
public class AlbumSongsTest extends AppTestBase {

	/** Starts the app, waits for the albums and taps album i; gives the song list it opens. */
	private MusicListActivity openAlbum(int i) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView albums = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> albums.getAdapter().getCount() == 3);
		albums.performItemClick(albums.getAdapter().getView(i, null, albums), i, i);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
	}

	private static byte[] served(String path) throws Exception {
		return Files.readAllBytes(new File("stubs/musicserver/song/" + path).toPath());
	}

	@Test
	public void albumShowsItsSongsOrEmptyNoticeAndBackCloses() throws Exception {
		MusicListActivity activity = openAlbum(1);
		ListView songs = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> songs.getAdapter().getCount() == 3);
		String[] names = { "moon.mp3", "stars.mp3", "midnight.mp3" };
		for (int i = 0; i < names.length; i++) {
			View row = songs.getAdapter().getView(i, null, songs);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.music_name)).getText().toString());
		}
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());

		MusicListActivity empty = openAlbum(2);
		waitFor(() -> "该专辑没有音乐".equals(latestToast()));
		assertEquals(0, ((ListView) empty.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void downloadSavesSongAndCovers() throws Exception {
		MusicListActivity activity = openAlbum(0);
		ListView songs = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> songs.getAdapter().getCount() == 2);
		View row = songs.getAdapter().getView(0, null, songs);
		row.findViewById(R.id.music_down).performClick();

		String path = Constant.SD_PATH + "/A_MUSIC/MP3/101/dawn.mp3";
		waitFor(() -> ("下载成功：" + path).equals(latestToast()));
		assertArrayEquals(served("mp3/dawn.mp3"), Files.readAllBytes(new File(path).toPath()));

		ImageView icon = (ImageView) row.findViewById(R.id.music_icon);
		waitFor(() -> icon.getDrawable() != null);
		File small = new File(Constant.SD_PATH + "/A_MUSIC/ICON/ABLUM/SAMLL/101.png");
		File big = new File(Constant.SD_PATH + "/A_MUSIC/ICON/ABLUM/BIG/101.png");
		waitFor(() -> big.isFile());
		assertArrayEquals(served("img/101_small.png"), Files.readAllBytes(small.toPath()));
		assertArrayEquals(served("img/101_big.png"), Files.readAllBytes(big.toPath()));
		// a row bound once the cover is on the SD card shows it straight away
		ImageView again = (ImageView) songs.getAdapter().getView(1, null, songs).findViewById(R.id.music_icon);
		assertNotNull(again.getDrawable());
	}

	@Test
	public void downloadWithoutNetworkFails() throws Exception {
		MusicListActivity activity = openAlbum(0);
		ListView songs = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> songs.getAdapter().getCount() == 2);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		songs.getAdapter().getView(1, null, songs).findViewById(R.id.music_down).performClick();
		waitFor(() -> "下载失败".equals(latestToast()));
		assertTrue(!new File(Constant.SD_PATH + "/A_MUSIC/MP3/101/sunrise.mp3").exists());
	}
}
