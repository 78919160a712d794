/*
 * Sends Request and ConnectionTask instances through ConnectionLogic and reads the what codes and
 * payloads they post to one main-looper handler: 300 with the body on success, 500 on a connection
 * failure, 520 on timeout and 521 when cancelled. An HttpServer on a free loopback port gives two
 * endpoints, /echo, which returns and records the request body, and /hang, which holds the
 * exchange for three seconds and sends nothing. Replies come from worker threads, so reply() idles
 * the main looper until one lands. The last test runs the DES helpers directly, then a keyed
 * request.
 */
package com.milelio.shunyuweiker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milelio.shunyuweiker.logic.LogicFace;
import com.milelio.shunyuweiker.service.request.Request;
import com.milelio.shunyuweiker.service.requestImp.AddFreeDayRequset;
import com.milelio.shunyuweiker.tools.des.DES;
import com.pelvelix.threadpool.http.ConnectionLogic;
import com.pelvelix.threadpool.http.ConnectionTask;
import com.pelvelix.threadpool.http.HttpObservable;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Request through ConnectionLogic and ConnectionTask: the codes its handler gets, POST bodies and
 * pictures, and what the DES-keyed requests do. /echo and /hang are a loopback server of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	/**
	 * Shared by every test in the class; started once before them and stopped after.
	 */
	private static HttpServer loopback;
	/**
	 * Each entry is the method, a space and the body /echo received; the server's threads add to
	 * it.
	 */
	private static final List<String> posted = new ArrayList<String>();

	@BeforeClass
	public static void startLoopback() throws Exception {
		// Port 0 lets the system pick a free port, which loopbackUrl reads back.
		loopback = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		loopback.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			// Reads the request body in 256-byte chunks until read returns -1.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			posted.add(exchange.getRequestMethod() + " " + body.toString("utf-8"));
			// The response length is the body's size, so the client gets back exactly the bytes it
			// posted.
			exchange.sendResponseHeaders(200, body.size());
			exchange.getResponseBody().write(body.toByteArray());
			exchange.close();
		});
		loopback.createContext("/hang", exchange -> {
			try {
				// Holds the connection for three seconds without answering, long enough for the
				// timeout and cancel tests to act while it is open.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// ends early with the server
			}
			exchange.close();
		});
		// A cached pool gives each exchange its own thread, so a sleeping /hang does not hold up
		// /echo.
		loopback.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		loopback.start();
	}

	@AfterClass
	public static void stopLoopback() {
		// stop(0) closes at once without waiting for open exchanges.
		loopback.stop(0);
	}

	private static String loopbackUrl(String path) {
		return "http://127.0.0.1:" + loopback.getAddress().getPort() + path;
	}

	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) keeps a copy because the looper recycles the original after
			// handleMessage returns.
			replies.add(Message.obtain(msg));
		}
	};

	private Request request(String url) {
		Request request = new Request(url);
		request.setHandler(handler);
		return request;
	}

	private Message reply() throws Exception {
		// Polls for up to ten seconds, idling the main looper every 20 ms so messages posted from
		// worker threads are delivered; exactly one reply must be there, and it is removed so the
		// next call waits for a new one.
		long end = System.currentTimeMillis() + 10000;
		while (replies.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1, replies.size());
		return replies.remove(0);
	}

	private static byte[] served(String path) throws Exception {
		// The bytes under stubs/musicserver/song, read relative to the working directory, that a
		// successful request must return.
		return Files.readAllBytes(new File("stubs/musicserver/song/" + path).toPath());
	}

	@Test
	public void getGivesBodyAndConnectionErrorsGive500() throws Exception {
		// The success body is that file decoded as UTF-8; a missing file and a refused connection
		// to port 1 both give 500.
		request("http://music.example/song/album_101.txt").sendGetRequest(false);
		Message ok = reply();
		assertEquals(300, ok.what);
		assertEquals(new String(served("album_101.txt"), "utf-8"), ok.obj);

		request("http://music.example/song/none.txt").sendGetRequest(false);
		assertEquals(500, reply().what);

		request("http://127.0.0.1:1/refused").sendGetRequest(false);
		assertEquals(500, reply().what);
	}

	@Test
	public void requestOutlivingItsTimeoutGives520() throws Exception {
		Request listener = request(null);
		// Built by hand so it can carry LogicFace.timer and the /hang URL; after the 520 reply,
		// half a second more of waiting and idling must bring no second message.
		ConnectionTask task = new ConnectionTask(listener, 300, handler, 0, true);
		task.setTimer(LogicFace.timer);
		task.setHttpUrl(loopbackUrl("/hang"));
		ConnectionLogic.getInstance().addRequest(task);
		assertEquals(520, reply().what);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(replies.isEmpty());
	}

	@Test
	public void notifyCancelsTheRequestSentWithNeedCancle() throws Exception {
		// Sent with needCancle true; the 200 ms pause lets the request reach /hang before
		// noyifyHttp(0) cancels it, which must give 521.
		request(loopbackUrl("/hang")).sendGetRequest(true);
		Thread.sleep(200);
		HttpObservable.getInstance().noyifyHttp(0);
		assertEquals(521, reply().what);
	}

	@Test
	public void postSendsBodyAndPicRequestGivesBytes() throws Exception {
		// /echo returns the form body unchanged, so the reply's obj equals what was posted, and
		// posted shows the server saw a POST.
		request(loopbackUrl("/echo")).sendPostRequest("cmd=list&opt=1", false);
		Message echo = reply();
		assertEquals(300, echo.what);
		assertEquals("cmd=list&opt=1", echo.obj);
		assertTrue(posted.contains("POST cmd=list&opt=1"));

		request("http://music.example/song/img/102_small.png").sendPicRequest();
		// A picture request delivers the raw bytes as a byte array, equal to the image file.
		assertArrayEquals(served("img/102_small.png"), (byte[]) reply().obj);
	}

	@Test
	public void desRoundTripsWithCallersKeyAndPlaceholderKeySendsNothing() throws Exception {
		String key = "0123456789abcdefghijklmn";
		// Encrypting and then decrypting with the same 24-character key must give back the
		// original JSON.
		String secret = DES.encryptDES("{\"user_id\":7}", key);
		assertEquals("{\"user_id\":7}", DES.decryptDES(secret, key));

		AddFreeDayRequset freeDay = new AddFreeDayRequset();
		freeDay.setGetUrl(loopbackUrl("/echo"));
		freeDay.setHandler(handler);
		// Cleared so the check below sees only what this request sends.
		posted.clear();
		// With "key" as the key argument, half a second later the handler has no reply and /echo
		// has received nothing.
		freeDay.doJSONRequest(false, "7", "key", "3", "1");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(replies.isEmpty());
		assertTrue(posted.isEmpty());
	}
}
