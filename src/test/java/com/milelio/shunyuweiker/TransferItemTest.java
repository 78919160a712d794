/*
 * Calls DownloadItem's and UploadItem's callbacks directly on temporary files and checks the what
 * codes, with obj where one is sent, that reach their handler, along with status and whether the
 * file survives. Downloads use codes in the 3000s and uploads in the 4000s; after its first
 * failure each item ignores further callbacks, and that failure deletes the saved file.
 */
package com.milelio.shunyuweiker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milelio.shunyuweiker.base.UploadItem;
import com.milelio.shunyuweiker.bean.DownloadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages DownloadItem and UploadItem send their handler for each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferItemTest {

	/**
	 * Each entry is the what code, followed by a space and obj when obj is set.
	 */
	private final List<String> sent = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			sent.add(msg.obj == null ? String.valueOf(msg.what) : msg.what + " " + msg.obj);
		}
	};

	/** What the handler got since the last call. */
	private String messages() {
		// Idling first delivers messages still queued on the main looper; clearing makes each call
		// report only new ones.
		shadowOf(Looper.getMainLooper()).idle();
		String result = sent.toString();
		sent.clear();
		return result;
	}

	private static File savedFile(String text) throws Exception {
		// A real temp file, so success can hash it and failure can be seen deleting it.
		File file = File.createTempFile("item", ".mp3");
		FileOutputStream os = new FileOutputStream(file);
		os.write(text.getBytes("utf-8"));
		os.close();
		return file;
	}

	private DownloadItem download(File file) {
		DownloadItem item = new DownloadItem();
		item.msgHandler = handler;
		item.savePath = file.getPath();
		return item;
	}

	@Test
	public void downloadReportsProgressForwardAndFailsOnce() throws Exception {
		File file = savedFile("abc");
		DownloadItem item = download(file);
		item.startDownloadCallback();
		// 50 of 100 reports 0.49, the drop to 20 sends nothing, and 100 of 100 reports 0.9.
		item.onProgressChanged(50, 100);
		item.onProgressChanged(20, 100);
		item.onProgressChanged(100, 100);
		assertEquals("[3001, 3002 0.49, 3002 0.9]", messages());

		// pausedTask and pausedCallback each send 3001, and the item ends in STATUS_PAUSE.
		item.pausedTask();
		item.pausedCallback();
		assertEquals("[3001, 3001]", messages());
		assertEquals(DownloadItem.STATUS_PAUSE, item.status);

		// Only the first error sends 3004; the second error, the timeout, the progress and the
		// success after it send nothing, and the file is deleted.
		item.onError(1, "lost");
		item.onError(2, "again");
		item.onTimeout();
		item.onProgressChanged(99, 100);
		item.successDownloadCallback();
		assertEquals("[3004]", messages());
		assertFalse(file.exists());
		assertEquals(DownloadItem.STATUS_DOWNLOAD_FAILED, item.status);

		DownloadItem late = download(savedFile("abc"));
		// A timeout on a fresh item sends 520 instead.
		late.onTimeout();
		assertEquals("[520]", messages());
	}

	@Test
	public void downloadSuccessChecksMd5AndCancelSendsNothing() throws Exception {
		File file = savedFile("abc");
		DownloadItem wrong = download(file);
		// A digest that does not match the file's contents gives 3004 with the saved path.
		wrong.md5 = "00000000000000000000000000000000";
		wrong.successDownloadCallback();
		assertEquals("[3004 " + file.getPath() + "]", messages());

		file = savedFile("abc");// the mismatch deleted the first
		DownloadItem right = download(file);
		right.md5 = "900150983cd24fb0d6963f7d28e17f72";// md5 of "abc"
		// Cancel on a download sends nothing, and the later success checks the digest and sends
		// 3003 with the path.
		right.canceledCallback();
		right.successDownloadCallback();
		assertEquals("[3003 " + file.getPath() + "]", messages());
		assertEquals(DownloadItem.STATUS_DOWNLOAD_FINISH, right.status);
	}

	@Test
	public void uploadReportsStepsFailsOnceAndCancels() throws Exception {
		File file = savedFile("abc");
		UploadItem item = new UploadItem();
		item.msgHandler = handler;
		item.savePath = file.getPath();
		item.startDownloadCallback();
		// After 10, progress 14 sends nothing while 30 does; 100 of 100 sends nothing either.
		item.onProgressChanged(10, 100);
		item.onProgressChanged(14, 100);
		item.onProgressChanged(30, 100);
		item.onProgressChanged(100, 100);
		assertEquals("[4001, 4002 0.1, 4002 0.3]", messages());

		item.pausedTask();
		item.pausedCallback();
		// Unlike a download, the upload sends 4003 with the path on success and 4005 on cancel.
		item.successDownloadCallback();
		item.canceledCallback();
		assertEquals("[4001, 4001, 4003 " + file.getPath() + ", 4005]", messages());

		// The timeout and error together send a single 4004, the success after them sends nothing,
		// the file is deleted and isTimeoutMsgSend is set.
		item.onTimeout();
		item.onError(1, "lost");
		item.successDownloadCallback();
		assertEquals("[4004]", messages());
		assertFalse(file.exists());
		assertTrue(item.isTimeoutMsgSend);
	}
}
