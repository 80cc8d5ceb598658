package com.pritedor.app.manager;

import android.content.Context;

import com.pritedor.app.beans.ClientUser;

/**
 * Holds what the VoIP/IM side needs from the app: its context and the user's VoIP account.
 */
public class CCPAppManager {

	/**
	 * These static references last for the whole process, and both getters return null until their
	 * setters have run.
	 */
	private static Context mContext;
	private static ClientUser mClientUser;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	public static void setClientUser(ClientUser clientUser) {
		mClientUser = clientUser;
	}

	public static ClientUser getClientUser() {
		return mClientUser;
	}
}
