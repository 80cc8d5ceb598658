package com.pritedor.app.manager;

import android.content.Context;

/**
 * Holds what the VoIP/IM side needs from the app: its context.
 */
public class CCPAppManager {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}
}
