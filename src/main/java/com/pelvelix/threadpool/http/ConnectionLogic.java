/*
 * Holds one lazily created request queue, built with a fixed count of 5, behind a synchronized
 * singleton. addRequest hands tasks to that queue.
 */
package com.pelvelix.threadpool.http;

import com.pelvelix.threadpool.TaskObject;
import com.pelvelix.threadpool.TaskQueue;

/**
 * 管理所有请求类
 */
public class ConnectionLogic{
	private static ConnectionLogic instance;
	private TaskQueue requestQueue;//请求队列
	private static final int maxCount = 5;
	
	private ConnectionLogic(){
		requestQueue = new TaskQueue(maxCount);
	}
	
	public static synchronized ConnectionLogic getInstance(){
		if(instance == null){
			instance = new ConnectionLogic();
		}
		return instance;
	}

	/**
	 * 添加请求到队列
	 * @param req
	 */
	public void addRequest(TaskObject req){
		if(requestQueue != null){
			requestQueue.addTask(req);
		}
	}
	

}
