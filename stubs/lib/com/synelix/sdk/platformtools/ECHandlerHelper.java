// Stand-in for the VoIP/IM SDK, which can't be had: runs the listeners' calls on the main thread.
package com.synelix.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

public class ECHandlerHelper {

	private ECHandlerHelper() {
	}

	public static void postRunnOnUI(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
