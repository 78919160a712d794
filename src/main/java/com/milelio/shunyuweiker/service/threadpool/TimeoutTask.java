/*
 * Timer job that, when it fires, stops the handle's task if it is still waiting or running and
 * reports a timeout code to its TaskObject.
 */
package com.milelio.shunyuweiker.service.threadpool;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
	
	private TaskQueue taskQueue			= null;
	private TaskHandleImpl taskHandle	= null;
	
	
	/*************************************************************************************
	 * 
	 *  Function	: TimeoutTask
	 *  Description	: 생성자
	 *	Parameter	: "taskQueue"	TaskQueue object, "taskHandle" TaskHandleImpl object
	 *	Return Value: None
	 *	Remarks		: None
	 *  
	 *************************************************************************************/
	protected TimeoutTask(TaskQueue taskQueue, TaskHandleImpl taskHandle) {
		this.taskQueue	= taskQueue;
		this.taskHandle	= taskHandle;
	}

	@Override
	public void run() {
		// Missing queue or handle makes the timer a no-op.
		if (taskHandle == null || taskQueue == null) return;

		switch (taskHandle.getState()) {
			// Waiting yields RESPONSE_TIMEOUT_ONRUN and running yields RESPONSE_TIMEOUT_RUNNING;
			// finished, cancelled or initial tasks are left untouched.
			case TaskHandle.TASK_STATE_WAITING:
				taskQueue.terminateTaskRunning(taskHandle.getTaskThread(), taskHandle);
				taskHandle.getTaskObject().onTaskResponse(TaskObject.RESPONSE_TIMEOUT_ONRUN);
				break;

			case TaskHandle.TASK_STATE_RUNNING:
				taskQueue.terminateTaskRunning(taskHandle.getTaskThread(), taskHandle);
				taskHandle.getTaskObject().onTaskResponse(TaskObject.RESPONSE_TIMEOUT_RUNNING);
				break;
				
			default:
				break;
		}
	}
	
}
