/*
 * Work unit for the pool threads: runTask does the work, and onTaskResponse receives a success or
 * one of two timeout codes.
 */
package com.milelio.shunyuweiker.service.threadpool;

import java.util.TimerTask;

public interface TaskObject {
	public static int RESPONSE_SUCCESS = 0;
	public static int RESPONSE_TIMEOUT_ONRUN = 1;
	public static int RESPONSE_TIMEOUT_RUNNING = 2;
	
	public void startTimeoutTimer();
	public void stopTimeoutTimer();
	public void setTimeoutTask(TimerTask timerTask);
	public void onCancelTask();
	public void onTaskResponse(int result);
	public void runTask() throws InterruptedException;
}
