package com.synelix.sdk.core;

import com.synelix.sdk.ECDevice;

/** The far side of the SDK's cloud in tests: hands the live NativeCallBackHandler an event as the engine would. */
public final class Engine {

	public static final int EVENT_MESSAGE = 0;
	public static final int EVENT_CALL = 3;
	public static final int CALL_STATE_CALL_ANSWERED = 4;
	public static final int EVENT_CALL_VIDEO_RATIO = 18;

	public static void event(int what, String id, String message, int state) {
		// A null message stays null. Any other message goes over as its bytes in the platform
		// charset.
		handler().eventCallBack(what, id, message == null ? null : message.getBytes(), state);
	}

	/**
	 * This reads back the call type the handler last placed a call with.
	 */
	public static ECDevice.CallType placedCallType() {
		return handler().getMakeCallType();
	}

	private static NativeCallBackHandler handler() {
		return NativeCallBackHandler.getInstance(null, null);
	}
}
