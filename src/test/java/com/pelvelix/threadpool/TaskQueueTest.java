/*
 * Tests TaskQueue's limit on tasks running at once, its two kinds of timeout response, and
 * cancelling a queued task through the TaskHandle that addTask returns. Each Job blocks in runTask
 * on a release latch, counts itself in running and records the peak in mostRunning. These counters
 * are instance fields, so each JUnit test gets fresh ones. Responses go into a thread-safe list
 * and count down responded, which awaitResponse waits on for up to 5 s.
 */
package com.pelvelix.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task pool: thread limit, waiting and running timeouts, and cancelling a waiting task.
 */
public class TaskQueueTest {

	private static final Timer timer = new Timer(true);

	/** A task that runs until released, counting how many run at once. */
	static class Job implements TaskObject {
		final CountDownLatch release;
		final long timeoutMs;
		final AtomicInteger running;
		final AtomicInteger mostRunning;
		final List<Integer> responses = new CopyOnWriteArrayList<Integer>();
		final CountDownLatch responded = new CountDownLatch(1);
		volatile boolean started;
		volatile boolean canceled;
		TimerTask timeoutTask;

		Job(CountDownLatch release, long timeoutMs, AtomicInteger running, AtomicInteger mostRunning) {
			this.release = release;
			this.timeoutMs = timeoutMs;
			this.running = running;
			this.mostRunning = mostRunning;
		}

		@Override
		public void runTask() throws InterruptedException {
			started = true;
			// Taking the max of the new count keeps the true peak even when jobs start together,
			// e.g. running goes 1 then 2 and mostRunning ends at 2.
			mostRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
			try {
				release.await();
			} finally {
				// In finally, so an interrupt during the wait still lowers the count.
				running.decrementAndGet();
			}
		}

		@Override
		public void startTimeoutTimer() {
			// A timeoutMs of 0 schedules nothing, so that job never times out.
			if (timeoutMs > 0) {
				timer.schedule(timeoutTask, timeoutMs);
			}
		}

		@Override
		public void stopTimeoutTimer() {
			timeoutTask.cancel();
		}

		@Override
		public void setTimeoutTask(TimerTask timeoutTask) {
			this.timeoutTask = timeoutTask;
		}

		@Override
		public void onTaskResponse(int response) {
			responses.add(response);
			responded.countDown();
		}

		@Override
		public void onCancelTask() {
			canceled = true;
		}
	}

	private final AtomicInteger running = new AtomicInteger();
	private final AtomicInteger mostRunning = new AtomicInteger();

	private static void awaitResponse(Job job) throws InterruptedException {
		assertTrue(job.responded.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void noMoreThanMaxThreadsRunAndTheRestWait() throws Exception {
		TaskQueue queue = new TaskQueue(2);
		CountDownLatch release = new CountDownLatch(1);
		Job[] jobs = new Job[4];
		TaskHandle[] handles = new TaskHandle[4];
		for (int i = 0; i < jobs.length; i++) {
			jobs[i] = new Job(release, 0, running, mostRunning);
			handles[i] = queue.addTask(jobs[i]);
		}
		// Polls up to 250 times 20 ms for both threads to start, then sleeps 200 ms more so a
		// third task starting against the limit would show up.
		for (int wait = 0; running.get() < 2 && wait < 250; wait++) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		assertEquals(2, running.get());
		assertEquals(TaskHandle.TASK_STATE_WAITING, handles[2].getState());
		assertEquals(TaskHandle.TASK_STATE_WAITING, handles[3].getState());

		release.countDown();
		for (Job job : jobs) {
			awaitResponse(job);
			assertEquals("[" + TaskObject.RESPONSE_SUCCESS + "]", job.responses.toString());
		}
		// The peak proves the limit held for the whole run, not only at the moment sampled above.
		assertEquals(2, mostRunning.get());
		assertTrue(queue.getThreadCount() <= 2);
	}

	@Test
	public void tasksPastTheirTimeoutGetTheMatchingResponse() throws Exception {
		TaskQueue queue = new TaskQueue(1);
		CountDownLatch release = new CountDownLatch(1);
		Job runs = new Job(release, 1000, running, mostRunning);
		// With one thread, runs holds it until its 1000 ms timeout, so waits is still queued when
		// its 200 ms timeout fires.
		Job waits = new Job(release, 200, running, mostRunning);
		queue.addTask(runs);
		TaskHandle waiting = queue.addTask(waits);

		awaitResponse(waits);
		assertEquals("[" + TaskObject.RESPONSE_TIMEOUT_ONRUN + "]", waits.responses.toString());
		assertEquals(TaskHandle.TASK_STATE_CANCEL, waiting.getState());
		awaitResponse(runs);
		assertEquals("[" + TaskObject.RESPONSE_TIMEOUT_RUNNING + "]", runs.responses.toString());

		// the pool goes on with a new task after its thread was ended
		Job next = new Job(new CountDownLatch(0), 0, running, mostRunning);
		// Its latch is already at zero, so runTask returns at once.
		queue.addTask(next);
		awaitResponse(next);
		// The queued timeout kept waits from ever reaching runTask.
		assertFalse(waits.started);
	}

	@Test
	public void cancellingAWaitingTaskCallsOnCancelTask() throws Exception {
		TaskQueue queue = new TaskQueue(1);
		CountDownLatch release = new CountDownLatch(1);
		Job first = new Job(release, 0, running, mostRunning);
		Job second = new Job(release, 0, running, mostRunning);
		queue.addTask(first);
		TaskHandle handle = queue.addTask(second);

		// onCancelTask must already have run when cancel returns, since the next line checks it at
		// once.
		assertTrue(handle.cancel());
		assertTrue(second.canceled);
		release.countDown();
		awaitResponse(first);
		// Gives the freed thread time to pick up second by mistake before checking that it never
		// started or responded.
		Thread.sleep(200);
		assertFalse(second.started);
		assertTrue(second.responses.isEmpty());
	}
}
