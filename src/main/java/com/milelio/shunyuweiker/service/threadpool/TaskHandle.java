/*
 * Lifecycle state codes for a task and the calls a task handle offers.
 */
package com.milelio.shunyuweiker.service.threadpool;

public interface TaskHandle {
	static int TASK_STATE_INITIALIZE = 0;
	static int TASK_STATE_WAITING = 1;
	static int TASK_STATE_RUNNING = 2;
	static int TASK_STATE_FINISHED = 3;
	static int TASK_STATE_CANCEL = 4;
	static int TASK_STATE_CANCELRUNNING = 5;
	
	
	public boolean cancel();
	public TaskObject getTaskObject();
	public int getState();
}
