package com.dalriza.music;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.db.dao.MusicDao;
import com.dalriza.music.tool.RecordManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What the host does for the app under Robolectric: a fresh SD card and fresh singletons per test,
 * media info for MediaPlayer, and a main looper that runs what the background threads post.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetHost() throws Exception {
		Constant.SD_PATH = Environment.getExternalStorageDirectory().getPath();
		Constant.NAME = "";
		setStatic(MusicDao.class, "instance", null);
		setStatic(RecordManager.class, "instance", null);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
		Field field = clazz.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Idles the main looper until the condition holds, for up to 10 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Taps tab i of MainActivity's bottom gallery. */
	static void clickTab(MainActivity activity, int i) {
		ViewGroup gallery = (ViewGroup) activity.findViewById(R.id.linearLayout_gallery);
		gallery.getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Points the HTTP proxy (the stand-in server) at a closed port while the action runs. */
	static void withServerUnreachable(Callable<Void> action) throws Exception {
		withProxyPort(1, action);
	}

	/** Points the HTTP proxy at another loopback port while the action runs. */
	static void withProxyPort(int proxyPort, Callable<Void> action) throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		try {
			action.call();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Puts a song file on the SD card as a finished download would. */
	static File putSong(String ablumId, String name) throws Exception {
		File file = new File(Constant.SD_PATH + "/" + Constant.PATH_MP3 + "/" + ablumId + "/" + name + ".mp3");
		file.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(file);
		os.write(name.getBytes("utf-8"));
		os.close();
		return file;
	}
}
