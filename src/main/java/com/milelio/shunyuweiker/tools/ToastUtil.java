/*
 * Shows toasts through one lazily created shared instance that keeps a single Toast, built on
 * first use from LogicFace.applicationContext, so each new message replaces the one on screen
 * rather than queuing another.
 */
package com.milelio.shunyuweiker.tools;

import android.widget.Toast;

import com.milelio.shunyuweiker.logic.LogicFace;

public class ToastUtil {
	
    private static ToastUtil instance;
    private Toast toast = null;
    
    public static ToastUtil getInstance(){
        if(instance == null){
            instance = new ToastUtil();
        }
        return instance;
    }
    
    public void showLongToast(String msg){
    	if(toast == null){
    	    toast = Toast.makeText(LogicFace.applicationContext, msg, Toast.LENGTH_LONG);
    	}
    	// The duration is set on every call because the shared Toast may have been created with
    	// the other length.
    	toast.setDuration(Toast.LENGTH_LONG);
    	toast.setText(msg);
    	toast.show();
    }
    public void showShotToast(String msg){
    	if(toast == null){
    	    toast = Toast.makeText(LogicFace.applicationContext, msg, Toast.LENGTH_SHORT);
    	}
    	toast.setDuration(Toast.LENGTH_SHORT);
    	toast.setText(msg);
    	toast.show();
    }
    
    public void hideToast(){
    	if(toast != null){
    		toast.cancel();
    	} 
    }


}
