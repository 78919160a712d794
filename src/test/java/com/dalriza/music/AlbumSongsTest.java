/*
 * Tests the album-to-songs path under Robolectric. openAlbum starts MainActivity, waits for three
 * albums, taps one and builds MusicListActivity from the recorded intent. The tests check the song
 * rows, the back button, an empty album's toast, downloading a song together with its small and
 * big covers, and download failures. songServed runs a one-request loopback server, so a test can
 * cut a body short or hold it back. reportHandler records what MusicUtil.loadFile posts, so two
 * overlapping downloads can be told apart.
 */
package com.dalriza.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.bean.Music;
import com.dalriza.music.tool.MusicUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Tapping an album opens its songs (MusicListActivity); a song's button downloads it with its covers.
 */
public class AlbumSongsTest extends AppTestBase {

	/** Starts the app, waits for the albums and taps album i; gives the song list it opens. */
	private MusicListActivity openAlbum(int i) throws Exception {
		// setup() runs create, start and resume, so the album list starts loading as it would on a
		// real launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView albums = (ListView) main.findViewById(R.id.listview);
		// The adapter fills in later, so the tap waits until all three albums are listed.
		waitFor(() -> albums.getAdapter().getCount() == 3);
		// performItemClick needs a row view. One built by getView is enough to fire the item click
		// with position i and id i.
		albums.performItemClick(albums.getAdapter().getView(i, null, albums), i, i);
		// Robolectric records started activities instead of launching them, so the next recorded
		// one must be the song list.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
	}

	private static byte[] served(String path) throws Exception {
		// Reads the expected bytes from the files under stubs/musicserver/song, relative to the
		// working directory, so a saved file can be compared byte for byte.
		return Files.readAllBytes(new File("stubs/musicserver/song/" + path).toPath());
	}

	/** What loadFile reported to its handler, as "what obj". */
	private final List<String> reports = new CopyOnWriteArrayList<String>();
	/**
	 * Messages posted here are queued on the main looper and reach reports only when waitFor idles
	 * it.
	 */
	private final Handler reportHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Example: a message with what 2 and no obj is recorded as "2 null".
			reports.add(msg.what + " " + msg.obj);
		}
	};

	/**
	 * A song on a loopback server of the test's own, for one request: the response head at once,
	 * the body once go opens, then the connection closes.
	 */
	private static Music songServed(String name, String head, String body, CountDownLatch go) throws Exception {
		// Port 0 picks a free port. Binding to the loopback address with a backlog of 1 serves one
		// local client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// try-with-resources closes the socket and then the server after the single exchange,
			// and the closing ends the response.
			try (ServerSocket listening = server; Socket socket = listening.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Reads and drops request lines up to the blank line that ends the headers.
				while (!in.readLine().isEmpty()) {
				}
				OutputStream out = socket.getOutputStream();
				// Sends the status line, the given header and the blank line, but no body yet, so
				// the client gets the headers before go opens.
				out.write(("HTTP/1.1 200 OK\r\n" + head + "\r\n\r\n").getBytes("utf-8"));
				out.flush();
				// Holds the body back until the test counts go down. A latch of 0 lets it through
				// at once.
				go.await();
				out.write(body.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		Music music = new Music();
		// The URL points at this server's port. The save path is in album 101's MP3 folder.
		music.music_url = "http://127.0.0.1:" + server.getLocalPort() + "/" + name + ".mp3";
		music.path = Constant.SD_PATH + "/A_MUSIC/MP3/101/" + name + ".mp3";
		return music;
	}

	@Test
	public void albumShowsItsSongsOrEmptyNoticeAndBackCloses() throws Exception {
		// Album 1 lists three songs, album 2 none and album 0 two.
		MusicListActivity activity = openAlbum(1);
		ListView songs = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> songs.getAdapter().getCount() == 3);
		// Rows show each song name with .mp3, in the order served.
		String[] names = { "moon.mp3", "stars.mp3", "midnight.mp3" };
		for (int i = 0; i < names.length; i++) {
			View row = songs.getAdapter().getView(i, null, songs);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.music_name)).getText().toString());
		}
		activity.findViewById(R.id.back).performClick();
		// Back finishes the activity, so isFinishing is true.
		assertTrue(activity.isFinishing());

		MusicListActivity empty = openAlbum(2);
		// The toast must match the app's empty-album text exactly.
		waitFor(() -> "该专辑没有音乐".equals(latestToast()));
		// The empty album still gets an adapter, just with no rows.
		assertEquals(0, ((ListView) empty.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void downloadSavesSongAndCovers() throws Exception {
		MusicListActivity activity = openAlbum(0);
		ListView songs = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> songs.getAdapter().getCount() == 2);
		View row = songs.getAdapter().getView(0, null, songs);
		// Tapping the row's download button starts the song download and the cover fetches.
		row.findViewById(R.id.music_down).performClick();

		// Songs of album 101 are saved as A_MUSIC/MP3/101/<name>.mp3 under the SD root.
		String path = Constant.SD_PATH + "/A_MUSIC/MP3/101/dawn.mp3";
		// The success toast names the saved path. Waiting for it ensures the file is complete
		// before it is compared.
		waitFor(() -> ("下载成功：" + path).equals(latestToast()));
		assertArrayEquals(served("mp3/dawn.mp3"), Files.readAllBytes(new File(path).toPath()));

		ImageView icon = (ImageView) row.findViewById(R.id.music_icon);
		// The row's icon is set once the small cover has been saved.
		waitFor(() -> icon.getDrawable() != null);
		File small = new File(Constant.SD_PATH + "/A_MUSIC/ICON/ABLUM/SAMLL/101.png");
		File big = new File(Constant.SD_PATH + "/A_MUSIC/ICON/ABLUM/BIG/101.png");
		// The big cover has no view, so only its file shows that the fetch is done.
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
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the app sees no connection and sends no request.
		shadowOf(cm).setActiveNetworkInfo(null);
		songs.getAdapter().getView(1, null, songs).findViewById(R.id.music_down).performClick();
		waitFor(() -> "下载失败".equals(latestToast()));
		// A refused download leaves no file at the song's path.
		assertTrue(!new File(Constant.SD_PATH + "/A_MUSIC/MP3/101/sunrise.mp3").exists());

		// a copy cut off midway fails as well, and leaves no part of the song behind
		shadowOf(cm).setActiveNetworkInfo(online);
		// The chunk header announces 8 bytes, but only the 4 of "half" arrive before the socket
		// closes, so the copy ends early with an error.
		Music cut = songServed("cut", "Transfer-Encoding: chunked", "8\r\nhalf", new CountDownLatch(0));
		// Called directly with reportHandler so the result can be read. The activity serves as the
		// context.
		MusicUtil.loadFile(cut, activity, reportHandler);
		waitFor(() -> reports.size() == 1);
		// Exactly one report for the failed copy: what 2 with no object.
		assertEquals("[2 null]", reports.toString());
		// The partial file is removed rather than left at the song's path.
		assertFalse(new File(cut.path).exists());
	}

	@Test
	public void overlappingDownloadsEachReportTheirOwnFile() throws Exception {
		CountDownLatch go = new CountDownLatch(1);
		// Content-Length 4 matches "slow" and 5 matches "quick", so each body is complete once it
		// is sent.
		Music slow = songServed("slow", "Content-Length: 4", "slow", go);
		Music quick = songServed("quick", "Content-Length: 5", "quick", new CountDownLatch(0));
		MusicUtil.loadFile(slow, RuntimeEnvironment.getApplication(), reportHandler);
		// its file is made once the head is in, while its body is still held back
		waitFor(() -> new File(slow.path).exists());
		// quick starts while slow's body is still held back, so the two downloads overlap.
		MusicUtil.loadFile(quick, RuntimeEnvironment.getApplication(), reportHandler);
		// quick finishes first and is reported first.
		waitFor(() -> reports.size() == 1);
		// Only now is slow's body released.
		go.countDown();
		waitFor(() -> reports.size() == 2);
		// Each success reports what 1 with its own path, in the order they finished. A shared path
		// would show the same path twice.
		assertEquals("[1 " + quick.path + ", 1 " + slow.path + "]", reports.toString());
	}
}
