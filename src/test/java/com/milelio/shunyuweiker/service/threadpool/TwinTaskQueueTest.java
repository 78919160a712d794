/*
 * Checks that a two-thread TaskQueue gives a success response to a job that sleeps 10 ms and a
 * running-timeout response to one that sleeps 5000 ms, far past the 300 ms timer each Job
 * schedules. Job carries out TaskObject by sleeping in runTask, scheduling on a shared timer
 * whatever TimerTask the queue passes to setTimeoutTask, and recording each response while
 * releasing a latch the test waits on.
 */
package com.milelio.shunyuweiker.service.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library's own copy of the task pool runs a task and times one out.
 */
public class TwinTaskQueueTest {

	/**
	 * A daemon timer, so its thread does not keep the JVM alive after the tests end.
	 */
	private static final Timer timer = new Timer(true);

	static class Job implements TaskObject {
		final long sleepMs;
		final List<Integer> responses = new CopyOnWriteArrayList<Integer>();
		final CountDownLatch responded = new CountDownLatch(1);
		TimerTask timeoutTask;

		Job(long sleepMs) {
			this.sleepMs = sleepMs;
		}

		public void runTask() throws InterruptedException {
			Thread.sleep(sleepMs);
		}

		public void startTimeoutTimer() {
			// The timeout task must already have been set through setTimeoutTask, because
			// Timer.schedule throws NullPointerException for a null task.
			timer.schedule(timeoutTask, 300);
		}

		public void stopTimeoutTimer() {
			timeoutTask.cancel();
		}

		public void setTimeoutTask(TimerTask timerTask) {
			this.timeoutTask = timerTask;
		}

		public void onTaskResponse(int result) {
			responses.add(result);
			responded.countDown();
		}

		public void onCancelTask() {
		}
	}

	@Test
	public void runsATaskAndTimesOneOut() throws Exception {
		TaskQueue queue = new TaskQueue(2);
		Job quick = new Job(10);
		Job slow = new Job(5000);
		queue.addTask(quick);
		queue.addTask(slow);
		assertTrue(quick.responded.await(5, TimeUnit.SECONDS));
		// The slow job needs 5000 ms, so its single response can only come from the 300 ms
		// timeout, well inside this 5 s wait.
		assertTrue(slow.responded.await(5, TimeUnit.SECONDS));
		assertEquals("[" + TaskObject.RESPONSE_SUCCESS + "]", quick.responses.toString());
		assertEquals("[" + TaskObject.RESPONSE_TIMEOUT_RUNNING + "]", slow.responses.toString());
	}
}
