package com.dalriza.music.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalriza.music.OnCompleteListener;

/**
 * 刷新页面
 */
public class RefreshReciver extends BroadcastReceiver {
	/**
	 * Only broadcasts with exactly this action reach the listener, at onError when the "error"
	 * extra is true; a missing "currentPosition" extra reads as 0.
	 */
	public static final String ACTION = "com.dalriza.music.RefreshReciver";
	public OnCompleteListener listener;

	public RefreshReciver(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)&&listener!=null) {
			int currentPosition = intent.getExtras().getInt("currentPosition");
			if (intent.getBooleanExtra("error", false)) {
				listener.onError(currentPosition);
			} else {
				listener.onComplete(currentPosition);
			}
		}
	}

}
