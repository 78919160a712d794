/*
 * Runs submitted tasks on a limited number of daemon worker threads. addTask queues a handle,
 * starts its timeout and wakes blocked workers, while obtainTask hands each worker the oldest
 * waiting task or blocks until one arrives or the worker is marked terminated. startThreadIfNeeded
 * compares the backlog with idleCount, which only increaseIdleCount and decreaseIdleCount change.
 * deleteThread lets a replacement thread start when one leaves. All shared state is touched only
 * while holding this object's lock.
 */
package com.milelio.shunyuweiker.service.threadpool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务队列：保存等待中的任务，并按需启动不超过最大数量的任务线程
 */
public class TaskQueue {
	private final LinkedList<TaskHandleImpl> waitingTasks = new LinkedList<TaskHandleImpl>();
	private final List<TaskThread> threads = new ArrayList<TaskThread>();
	private final int maxThreadCount;
	private int idleCount = 0;

	public TaskQueue(int maxThreadCount) {
		this.maxThreadCount = maxThreadCount;
	}

	/**
	 * 添加任务，任务进入等待状态并开始超时计时
	 */
	public synchronized TaskHandle addTask(TaskObject taskObject) {
		TaskHandleImpl taskHandle = new TaskHandleImpl(this, taskObject);
		taskHandle.setState(TaskHandle.TASK_STATE_WAITING);
		waitingTasks.add(taskHandle);
		// The timeout starts while the task is still waiting, so time spent in the queue counts
		// toward it.
		taskObject.setTimeoutTask(new TimeoutTask(this, taskHandle));
		taskObject.startTimeoutTimer();
		startThreadIfNeeded();
		// Wakes every worker blocked in obtainTask. Each one checks the queue again, and any that
		// find it empty go back to waiting.
		notifyAll();
		return taskHandle;
	}

	/**
	 * A new thread starts only when more tasks wait than threads are idle, up to the maximum.
	 */
	private void startThreadIfNeeded() {
		// Example: with 2 tasks waiting, 1 idle thread and 1 of 3 threads running, 2 > 1 and 1 <
		// 3, so one thread starts. With 1 waiting and 1 idle, none starts. At most one thread
		// starts per call.
		if (waitingTasks.size() > idleCount && threads.size() < maxThreadCount) {
			TaskThread thread = new TaskThread(this);
			// Daemon threads do not stop the JVM from exiting.
			thread.setDaemon(true);
			threads.add(thread);
			thread.start();
		}
	}

	/**
	 * 取出下一个任务，没有任务时阻塞；返回null时线程结束
	 */
	protected synchronized TaskHandleImpl obtainTask(TaskThread taskThread) throws InterruptedException {
		// A loop rather than an if, because wakeups can be spurious and another worker may take
		// the task first.
		while (waitingTasks.isEmpty() && !taskThread.isTerminate()) {
			wait();
		}
		// Termination wins over waiting work: a terminated thread gets null even when tasks are
		// still queued.
		if (taskThread.isTerminate()) {
			return null;
		}
		TaskHandleImpl taskHandle = waitingTasks.removeFirst();
		taskHandle.setTaskThread(taskThread);
		taskHandle.setState(TaskHandle.TASK_STATE_RUNNING);
		return taskHandle;
	}

	protected synchronized boolean removeTask(TaskHandleImpl taskHandle) {
		return waitingTasks.remove(taskHandle);
	}

	/**
	 * 终止任务：等待中的任务移出队列，运行中的任务所在线程被终止
	 */
	protected synchronized void terminateTaskRunning(TaskThread taskThread, TaskHandleImpl taskHandle) {
		// A still-queued handle is just dropped. Otherwise a running one has its thread flagged
		// and interrupted. When there is neither a queued handle nor a thread, nothing changes.
		if (waitingTasks.remove(taskHandle)) {
			taskHandle.setState(TaskHandle.TASK_STATE_CANCEL);
		} else if (taskThread != null) {
			taskHandle.setState(TaskHandle.TASK_STATE_CANCELRUNNING);
			taskThread.setTerminate(true);
			// The interrupt wakes a thread that is blocked in wait, and the flag makes obtainTask
			// return null.
			taskThread.interrupt();
		}
	}

	protected synchronized void deleteThread(TaskThread taskThread) {
		threads.remove(taskThread);
		// A leaving thread frees a slot, so a waiting backlog can get a new thread at once.
		startThreadIfNeeded();
	}

	protected synchronized void increaseIdleCount() {
		idleCount++;
	}

	protected synchronized void decreaseIdleCount() {
		idleCount--;
	}

	public synchronized int getThreadCount() {
		return threads.size();
	}

	/**
	 * Not synchronized, because the field is final.
	 */
	public int getMaxThreadCount() {
		return maxThreadCount;
	}
}
