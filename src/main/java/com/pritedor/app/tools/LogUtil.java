package com.pritedor.app.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
	private static final String TAG = "EduShare";

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
