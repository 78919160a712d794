/*
 * Writes info-level log lines through android.util.Log, only while the static logFlag is true.
 */
package com.milelio.shunyuweiker.tools;

import android.util.Log;

/**
 * 打印类
 */
public class LogUtil {
    
    private static boolean logFlag = true;
    
    
    public static void LOG(String tag,Object object){
        if (logFlag) {
            Log.i(tag,object.toString());	
		}
    	
    }
}
