/*
 * Holds at most one SimpleProgressDialog through a lazily made shared instance; showing a dialog
 * first closes the one before it.
 */
package com.milelio.shunyuweiker.tools;

import android.content.Context;

import com.milelio.shunyuweiker.ui.view.SimpleProgressDialog;

/**
 * 进度条显示与关闭
 */
public class ProgressDialogUtil {

	private static ProgressDialogUtil instance;
	private SimpleProgressDialog dialog = null;

	public static ProgressDialogUtil getInstance() {
		if (instance == null) {
			instance = new ProgressDialogUtil();
		}
		return instance;
	}

	/**
	 * @param needCancle 后退键是否需要取消
	 */
	public void showProgressDialog(Context context, boolean needCancle) {
		closeProgressDialog();
		dialog = new SimpleProgressDialog(context, needCancle);
		dialog.show();
	}

	public void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so a later close does nothing until a new
		// dialog is shown.
		dialog = null;
	}
}
