package com.pelvelix.threadpool;

import java.util.TimerTask;

/**
 * 任务对象接口
 */
public interface TaskObject {
	/**
	 * 成功
	 */
	public static final int RESPONSE_SUCCESS = 0;
	
	/**
	 * 在队列中等待运行状态下超时
	 */
	public static final int RESPONSE_TIMEOUT_ONRUN = 1;
	
	/**
	 * 运行状态下超时
	 */
	public static final int RESPONSE_TIMEOUT_RUNNING = 2;
	
	/**
	 * 任务正式开始按运行，由子线程调用，请注意通过循环进行中断处理
	 * @exception InterruptedException
	 */
	public abstract void runTask() throws InterruptedException;
	
	/**
	 * 启动超时计时器，超时后执行TimeoutTask
	 */
	public void startTimeoutTimer();
	
	/**
	 * 取消超时计时器
	 */
	public void stopTimeoutTimer();
	
	/**
	 * 设置超时任务，由TimeoutTask调用
	 * @param timeoutTask
	 */
	public void setTimeoutTask(TimerTask timeoutTask);
	
	/**
	 * 任务运行返回，由子线程调用
	 * @param response TaskObject.RESPONSE_SUCCESS、TaskObject.RESPONSE_TIMEOUT_ONRUN、TaskObject.RESPONSE_TIMEOUT_RUNNING
	 */
	public void onTaskResponse(int response);
	
	/**
	 * 任务取消时调用
	 */
	public void onCancelTask();
}
