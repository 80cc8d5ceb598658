// Stand-in for the VoIP/IM SDK, which can't be had: turns the engine's failure codes into the reason handed on in a call's Bundle.
package com.synelix.sdk.core;

import android.os.Bundle;

public class ECCloopenReasonParser {

	private ECCloopenReasonParser() {
	}

	public static String getCloopenReason(int code) {
		return String.valueOf(code);
	}

	public static String getCloopenReason(int code, int reason) {
		return code + ":" + reason;
	}

	public static Bundle getCloopenReasonBundle(String reason) {
		Bundle bundle = new Bundle();
		bundle.putString("com.ccp.phone.reason.cloopen", reason);
		return bundle;
	}
}
