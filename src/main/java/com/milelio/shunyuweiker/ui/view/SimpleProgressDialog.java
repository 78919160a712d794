/*
 * Progress dialog that shows layout_simpleprogressdialog; the two constructors differ in dialog
 * style and in whether the progress_msg text is set. Key handling swallows menu and search, and
 * lets back close the dialog only when needCancle is true.
 */
package com.milelio.shunyuweiker.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.milelio.shunyuweiker.R;

/**
 * 进度条
 */
public class SimpleProgressDialog extends Dialog{
	
	/**
	 * @param context
	 * @param needCancle 后退键是否需要取消
	 */
	public SimpleProgressDialog(Context context, boolean needCancle) {
		super(context, R.style.simple_dialog);
		this.setContentView(R.layout.layout_simpleprogressdialog);
		this.needCancle = needCancle;
	}
	
	/**
	 * @param msg 进度条文字提示
	 * @param context
	 * @param needCancle 后退键是否需要取消
	 */
	public SimpleProgressDialog(String msg,Context context, boolean needCancle) {
		super(context, R.style.simple_dialog2);
		this.setContentView(R.layout.layout_simpleprogressdialog);
		this.needCancle = needCancle;
		TextView textView = (TextView) super.findViewById(R.id.progress_msg);
		textView.setText(msg);
	}
	
	/**
	 * Field initializers run before the constructor bodies, so this default never overwrites the
	 * value the constructors assign.
	 */
	private boolean needCancle = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		 if(keyCode == KeyEvent.KEYCODE_BACK) { 
			 if (!needCancle) {
				 return true;
			}
			 // With cancelling allowed, back dismisses the dialog here and is still passed on to
			 // the default handling.
			 this.dismiss();
         }
		 return super.onKeyDown(keyCode, event);
	}

}
