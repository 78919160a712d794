/*
 * A singleton Observable. noyifyHttp sets the changed flag first, because notifyObservers does
 * nothing unless it is set, and then passes the task type to every observer.
 */
package com.pelvelix.threadpool.http;

import java.util.Observable;

/**
 * 网络请求状态管理类
 */
public class HttpObservable extends Observable{
	private static HttpObservable instance;
	
	private HttpObservable(){
		
	}
	
	public static HttpObservable getInstance(){
		if(instance == null){
			instance = new HttpObservable();
		}
		return instance;
	}
	
	public void noyifyHttp(int taskType){
		setChanged();//表示自己改变了
		notifyObservers(taskType);//向观察自己的队列发出通知
	}
	
}
