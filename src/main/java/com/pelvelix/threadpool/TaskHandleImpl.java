/*
 * Tracks one queued task's state, its TaskObject and the TaskThread running it, and on cancel does
 * what that state calls for through the owning TaskQueue. The queue and its threads move the
 * handle through the states with setState and setTaskThread.
 */
package com.pelvelix.threadpool;

/**
 * TaskHandle实现类
 */
public class TaskHandleImpl implements TaskHandle {
	private TaskQueue taskQueue = null;
	private TaskObject taskObject = null;
	private TaskThread taskThread = null;
	private int state = TASK_STATE_INITIALIZE;
	
	protected TaskHandleImpl(TaskQueue taskQueue, TaskObject taskObject) {
		this.taskQueue = taskQueue;
		this.taskObject = taskObject;
	}
	
	/**
	 * Synchronized on the handle, as TaskThread is when it finishes a task, so cancelling and
	 * completing do not interleave; the timeout timer is stopped before any state is handled.
	 */
	@Override
	public synchronized boolean cancel() {
		boolean ret = false;
		if (taskQueue == null)
			return ret;
		if (taskObject != null)
			this.taskObject.stopTimeoutTimer();
		switch(state){
			case TASK_STATE_INITIALIZE:
				break;
			case TASK_STATE_WAITING:
				ret = this.taskQueue.removeTask(this);
				taskObject.onCancelTask();
				break;
			case TASK_STATE_RUNNING:
				this.taskQueue.terminateTaskRunning(taskThread, this);
				taskObject.onCancelTask();
				ret = true;
				break;
			case TASK_STATE_FINISHED:
				this.taskQueue.removeTask(this);
				break;
			case TASK_STATE_CANCEL:
				this.taskQueue.removeTask(this);
				ret = true;
				break;
			case TASK_STATE_CANCELRUNNING:
				this.taskQueue.removeTask(this);
				ret = true;
				break;
		}
		// After this, getTaskObject returns null.
		this.taskObject = null;
		return ret;
	}

	@Override
	public TaskObject getTaskObject() {
		return taskObject;
	}

	protected TaskThread getTaskThread() {
		return taskThread;
	}

	protected void setTaskThread(TaskThread taskThread) {
		this.taskThread = taskThread;
	}

	protected void setState(int state) {
		this.state = state;
	}

	@Override
	public int getState() {
		return state;
	}
}
