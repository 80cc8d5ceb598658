package com.pritedor.app.tools;

import android.util.Log;

/**
 * 调试日志
 */
public class L {
	private static final String TAG = "tag";	// 只传一个参数时使用的tag
	private static final boolean isDebug = true;	// 发布时改为false

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, int msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
