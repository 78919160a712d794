/*
 * Timer job that, when it fires, stops a timed-out task through its TaskQueue and tells the task's
 * TaskObject which kind of timeout occurred.
 */
package com.pelvelix.threadpool;

import java.util.TimerTask;

/**
 * 超时处理类
 */
public class TimeoutTask extends TimerTask {

	private TaskQueue taskQueue = null;
	private TaskHandleImpl taskHandle = null;
	
	protected TimeoutTask(TaskQueue taskQueue, TaskHandleImpl taskHandle) {
		super();
		this.taskQueue = taskQueue;
		this.taskHandle = taskHandle;
	}

	@Override
	public void run() {
		if (taskHandle != null && taskQueue != null) {
			// Only waiting and running tasks react: waiting reports RESPONSE_TIMEOUT_ONRUN and
			// running reports RESPONSE_TIMEOUT_RUNNING; other states are left alone.
			switch (taskHandle.getState()) {
				case TaskHandle.TASK_STATE_WAITING:
					this.taskQueue.terminateTaskRunning(taskHandle.getTaskThread(), taskHandle);
					taskHandle.getTaskObject().onTaskResponse(TaskObject.RESPONSE_TIMEOUT_ONRUN);
					break;
				case TaskHandle.TASK_STATE_RUNNING:
					this.taskQueue.terminateTaskRunning(taskHandle.getTaskThread(), taskHandle);
					taskHandle.getTaskObject().onTaskResponse(TaskObject.RESPONSE_TIMEOUT_RUNNING);
					break;
			}
		}
	}
}
