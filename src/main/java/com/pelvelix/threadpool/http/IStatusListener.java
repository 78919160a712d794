/*
 * Callbacks for a task's connection error, timeout and cancel, each given a code and a URL.
 */
package com.pelvelix.threadpool.http;

/**
 * 添加任务状态监听器
 */
public interface IStatusListener {
	public void onConnError(int msg,String url);//服务器连接错误
	public void onTimeOut(int msg,String url);//服务器连接超时
	public void onCancle(int msg,String url);//任务取消
}
