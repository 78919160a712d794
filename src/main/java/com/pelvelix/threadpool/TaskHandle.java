/*
 * Handle contract for a pooled task: cancel it, reach its TaskObject, and read its state as one of
 * the six integer codes below.
 */
package com.pelvelix.threadpool;

/**
 * 线程池中任务句柄，用于获取请求对象、终止任务等操作
 */
public interface TaskHandle {
	public static final int TASK_STATE_INITIALIZE = 0;
	public static final int TASK_STATE_WAITING = 1;
	public static final int TASK_STATE_RUNNING = 2;
	public static final int TASK_STATE_FINISHED = 3;
	public static final int TASK_STATE_CANCEL = 4;
	public static final int TASK_STATE_CANCELRUNNING = 5;
	
	/**
	 * 取消任务
	 * <br>将该任务终止，并从线程池中删除任务
	 */
	public boolean cancel();
	
	/**
	 * 获取任务对象
	 */
	public TaskObject getTaskObject();
	
	/**
	 * 获取任务状态
	 */
	public int getState();
}
