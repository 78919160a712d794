package com.milelio.shunyuweiker.logic;

import android.content.Context;

import java.util.Timer;

/**
 * 全局数据：应用上下文、缓存路径和所有请求共用的超时计时器
 */
public class LogicFace {
	/**
	 * Set by WeikerApplication when the process starts.
	 */
	public static Context applicationContext;
	public static String sdPath;
	/**
	 * Every ConnectionTask schedules its timeout here. A daemon, so it never keeps the process alive.
	 */
	public static Timer timer = new Timer(true);
}
