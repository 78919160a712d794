/*
 * Worker thread that repeatedly takes a task handle from its TaskQueue, runs its TaskObject, and
 * on success marks the handle finished, reports RESPONSE_SUCCESS and cancels it. It keeps the
 * queue's idle count in step: up at start and after each task, down when a task is taken and again
 * on exit.
 */
package com.pelvelix.threadpool;

/**
 * 任务线程
 */
public class TaskThread extends Thread {
	
	private TaskQueue taskQueue = null;
	private boolean isTerminate = false;
	
	protected TaskThread(TaskQueue taskQueue) {
		super();
		this.taskQueue = taskQueue;
	}

	@Override
	public void run() {
		TaskHandleImpl task = null;
		this.taskQueue.increaseIdleCount();
		while (true) {
			try {
				if (this.taskQueue.getThreadCount() > this.taskQueue.getMaxThreadCount())
					break;
				task = this.taskQueue.obtainTask(this);
				if (task == null)
					break;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				break;
			}
			this.taskQueue.decreaseIdleCount();
			try {
				TaskObject object = task.getTaskObject();
            	if (object != null) {
            		object.runTask();
            		// Held against cancel: a task cancelled meanwhile ends as if interrupted.
            		synchronized (task) {
            			if (task.getState() != TaskHandle.TASK_STATE_RUNNING)
            				throw new InterruptedException();
            			task.setState(TaskHandle.TASK_STATE_FINISHED);
            			this.taskQueue.increaseIdleCount();
            			object.onTaskResponse(TaskObject.RESPONSE_SUCCESS);
            			// In the FINISHED state cancel only removes the handle from the queue.
            			task.cancel();
            		}
            	}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Idle again, also when terminated: leaving the loop counts it off once more.
				this.taskQueue.increaseIdleCount();
				if (isTerminate())
					break;
			}
		}
		// Balances the idle increment that is still in place whichever way the loop was left.
		this.taskQueue.decreaseIdleCount();
		this.taskQueue.deleteThread(this);
	}

	public void setTerminate(boolean isTerminate) {
		synchronized (this) {
			this.isTerminate = isTerminate;
		}
	}

	public synchronized boolean isTerminate() {
		return isTerminate;
	}
}
