// Stand-in for Baidu Mobile Statistics' StatService, which no registry serves: page
// tracking calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	private StatService() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
