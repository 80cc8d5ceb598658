package com.pritedor.app.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时显示的加载对话框
 */
public class LoadDialogDao {
	private ProgressDialog dialog;

	public LoadDialogDao(Context context, String msg) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 关闭对话框
	 */
	public void hide() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
