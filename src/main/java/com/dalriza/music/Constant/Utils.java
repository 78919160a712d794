/*
 * Static helpers for the rest of the app: an entry animation for list rows, a connectivity check,
 * and logging under a tag.
 */
package com.dalriza.music.Constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public class Utils {
	/**
	 * Each row fades in over 100 ms while sliding down from one row height above over 300 ms; a
	 * delay of 0.5 starts each next row after half the set's length.
	 */
	public static void setAnim(ListView listview) {  
	    AnimationSet set = new AnimationSet(true);  
	    Animation anim;  
	  
	    anim = new AlphaAnimation(0.0f, 1.0f);  
	    anim.setDuration(100);  
	    set.addAnimation(anim);  
	    anim = new TranslateAnimation(  
	            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  
	            Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f  
	    );  
	    anim.setDuration(300);  
	    set.addAnimation(anim);  
	  
	    LayoutAnimationController controller =  
	            new LayoutAnimationController(set, 0.5f);  
	    listview.setLayoutAnimation(controller);  
	}
	/**
	 * 判断网络是否有效
	 * @param cx
	 */
	public static boolean isNetworkAvailable(Context cx) {
		// Returns true only when there is an active network and it is connected; a null info means
		// no active network.
		ConnectivityManager cm = (ConnectivityManager) cx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();

		return info != null && info.isConnected();

	}
	public static void LOG(String TAG, Object OBJ) {
		// A null or empty tag skips logging; OBJ must be non-null because toString is called on
		// it.
		if(!TextUtils.isEmpty(TAG)){
			Log.i(TAG, OBJ.toString());
		}
	}
}
