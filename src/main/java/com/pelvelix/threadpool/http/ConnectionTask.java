/*
 * Carries out one HTTP GET or POST on a task-queue thread and reports the outcome afterwards.
 * runTask only fetches: it leaves the body in result and the status in errorCode, and
 * onTaskResponse, onCancelTask and update decide what to report. stop, used by pausing, cancelling
 * and the timeout path, sets a volatile flag and can disconnect the live connection from another
 * thread. respondOnce lets only one reply through. setTimer must be called before the task is
 * queued, because addTask starts the timeout, and setHttpUrl must be called before runTask.
 */
package com.pelvelix.threadpool.http;

import android.os.Handler;

import com.pelvelix.threadpool.TaskObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一次HTTP请求任务，由ConnectionLogic的任务队列执行。
 * 成功时handler收到300（type 0为文本，type 2为字节）；连接失败或非200交给listener.onConnError，
 * 超时交给listener.onTimeOut，取消交给listener.onCancle。每个任务只回应一次。
 */
public class ConnectionTask implements TaskObject, Observer {
	/**
	 * Any other type decodes the body as UTF-8 text.
	 */
	public static final int TYPE_BYTES = 2;

	private final IStatusListener listener;
	private final int timeout;
	private final Handler handler;
	private final int type;
	private final boolean isGet;

	/**
	 * Supplied by the caller. Without it, startTimeoutTimer schedules nothing.
	 */
	private Timer timer;
	private TimerTask timeoutTask;
	private String httpUrl;
	private byte[] dataBuf;

	/**
	 * Volatile, so stop on another thread sees the connection that runTask opened and can
	 * disconnect it.
	 */
	private volatile HttpURLConnection connection;
	private volatile boolean stopped = false;
	private boolean responded = false;
	// what runTask got: the body on success, null with errorCode on failure
	private Object result;
	/**
	 * The HTTP status, or -1 when the request threw. It stays 0 if runTask never set it.
	 */
	private int errorCode;

	public ConnectionTask(IStatusListener listener, int timeout, Handler handler, int type, boolean isGet) {
		this.listener = listener;
		this.timeout = timeout;
		this.handler = handler;
		this.type = type;
		this.isGet = isGet;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public void setDataBuf(byte[] dataBuf) {
		this.dataBuf = dataBuf;
	}

	@Override
	public void runTask() throws InterruptedException {
		// A task stopped while still queued ends here without opening a connection.
		if (stopped) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			connection = conn;
			if (!isGet) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// The POST body is written before the status is read, because getResponseCode
				// sends the request. A null dataBuf sends an empty body.
				OutputStream os = conn.getOutputStream();
				if (dataBuf != null) {
					os.write(dataBuf);
				}
				os.close();
			}
			// Any status other than 200 leaves result null, and onTaskResponse then reports it as
			// a connection error with this code.
			errorCode = conn.getResponseCode();
			if (errorCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) != -1) {
					body.write(buffer, 0, length);
				}
				is.close();
				// Example: type 2 keeps the raw bytes, while type 0 gives a String decoded as
				// UTF-8.
				result = type == TYPE_BYTES ? body.toByteArray() : body.toString("utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a thrown failure such as a bad URL or an I/O error, and result stays null.
			errorCode = -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Thread.interrupted both tests and clears the flag. An interrupt that arrived while the
		// connection blocked is raised here as InterruptedException.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	/**
	 * Only the first of success, failure, timeout and cancel reaches the listener or the handler.
	 */
	private synchronized boolean respondOnce() {
		// Synchronized because the timer thread, the worker and a cancelling caller can call in at
		// the same moment. The first caller sets the flag, and later callers get false.
		if (responded) {
			return false;
		}
		responded = true;
		return true;
	}

	@Override
	public void onTaskResponse(int response) {
		// Any response other than RESPONSE_SUCCESS takes the timeout path. The request is stopped
		// before the listener hears of it.
		if (response != RESPONSE_SUCCESS) {
			stop();
			if (respondOnce()) {
				listener.onTimeOut(response, httpUrl);
			}
		} else if (!stopped && respondOnce()) {
			if (result != null) {
				// Posts the body with what 300 to the handler's thread. result is a String or a
				// byte[], depending on type.
				handler.sendMessage(handler.obtainMessage(300, result));
			} else {
				// errorCode here is either the non-200 status or -1.
				listener.onConnError(errorCode, httpUrl);
			}
		}
	}

	@Override
	public void onCancelTask() {
		stop();
		if (respondOnce()) {
			// errorCode is still 0 when the cancel comes before runTask has set it.
			listener.onCancle(errorCode, httpUrl);
		}
	}

	@Override
	public void startTimeoutTimer() {
		if (timer != null && timeoutTask != null) {
			// Fires once after timeout milliseconds. java.util.Timer.schedule throws if this
			// TimerTask was already scheduled or cancelled.
			timer.schedule(timeoutTask, timeout);
		}
	}

	@Override
	public void stopTimeoutTimer() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
	}

	@Override
	public void setTimeoutTask(TimerTask timeoutTask) {
		this.timeoutTask = timeoutTask;
	}

	/**
	 * Stops the request without a reply: a waiting task does nothing when it runs, a running one
	 * loses its connection.
	 */
	private void stop() {
		stopped = true;
		stopTimeoutTimer();
		// Read once into a local, so the null check and the disconnect act on the same connection.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public void pausedConnect() {
		// Pausing is just stop. No reply follows, and a later success is not reported either,
		// because stopped is set.
		stop();
	}

	public void cancelConnect() {
		onCancelTask();
	}

	/**
	 * HttpObservable.noyifyHttp cancels the request registered with needCancle.
	 */
	@Override
	public void update(Observable observable, Object data) {
		cancelConnect();
	}
}
