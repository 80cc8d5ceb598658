// Stand-in for the VoIP/IM SDK's native engine (a device library that talks to the SDK's cloud), which can't
// be had. It answers as the engine does: every outcome comes back later, on the engine's own thread, through
// the registered callback's eventCallBack(what, id, message, state) (connect, call progress, send reports).
package com.CCP.phone;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeInterface {

	private static final int EVENT_CONNECT = 1;
	private static final int EVENT_CALL = 3;
	private static final int EVENT_MESSAGE_REPORT = 7;
	private static final int EVENT_LOGOUT = 19;
	private static final int CALL_STATE_CALL_RELEASED = 7;
	private static final int CALL_STATE_CALL_PROCEEDING = 10;
	private static final int CALL_STATE_CALL_ALERTING = 3;

	private static final ExecutorService engine = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "ccp-engine");
		t.setDaemon(true);
		return t;
	});
	private static final Map<Integer, String> userData = new HashMap<Integer, String>();
	private static Object callback;
	private static Method eventCallBack;
	private static String currentCall;
	private static int serial;

	private NativeInterface() {
	}

	/** Registers the object whose eventCallBack(int, String, byte[], int) receives the engine's events. */
	public static synchronized void setCallBackParams(Object target) {
		callback = target;
		try {
			eventCallBack = target == null ? null
					: target.getClass().getMethod("eventCallBack", int.class, String.class, byte[].class, int.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Logs the account in to the cloud; the outcome comes back as the connect event (0 = connected). */
	public static int connectToCCP(String account, String password) {
		final int state = isEmpty(account) || isEmpty(password) ? 175002 : 0;
		report(EVENT_CONNECT, account, null, state);
		return 0;
	}

	public static int disConnectToCCP() {
		report(EVENT_LOGOUT, null, null, 0);
		return 0;
	}

	/** Dials; the call then proceeds and rings at the callee. Returns the call's id. */
	public static synchronized String makeCall(int callType, String called) {
		if (isEmpty(called)) {
			return null;
		}
		String callid = "call-" + (++serial);
		currentCall = callid;
		report(EVENT_CALL, callid, null, CALL_STATE_CALL_PROCEEDING);
		report(EVENT_CALL, callid, null, CALL_STATE_CALL_ALERTING);
		return callid;
	}

	public static synchronized int releaseCall(String callid, int reason) {
		if (callid == null || !callid.equals(currentCall)) {
			return -1;
		}
		currentCall = null;
		report(EVENT_CALL, callid, null, CALL_STATE_CALL_RELEASED);
		return 0;
	}

	public static synchronized int acceptCall(String callid) {
		return callid != null && callid.equals(currentCall) ? 0 : -1;
	}

	public static synchronized int rejectCall(String callid, int reason) {
		return releaseCall(callid, reason);
	}

	public static int pauseCall(String callid) {
		return 0;
	}

	public static synchronized String getCurrentCall() {
		return currentCall;
	}

	/** Sends a text to an account; the send report (0 = delivered) follows. Returns the message's id. */
	public static synchronized String sendTextMessage(String receiver, String text) {
		String msgId = "msg-" + (++serial);
		report(EVENT_MESSAGE_REPORT, msgId, null, isEmpty(receiver) ? 170004 : 0);
		return msgId;
	}

	public static synchronized int setUserData(int type, String value) {
		userData.put(type, value);
		return 0;
	}

	public static synchronized String getUserData(int type) {
		return userData.get(type);
	}

	public static int setVideoView(Object view, Object localView) {
		return 0;
	}

	public static int UNInitAudioDevice() {
		return 0;
	}

	public static int SetFirewallPolicy(int policy) {
		return 0;
	}

	public static int startRecordVoice(String callid, String fileName) {
		return 0;
	}

	public static int stopRecordVoice(String callid) {
		return 0;
	}

	private static void report(final int what, final String id, final byte[] message, final int state) {
		engine.execute(() -> {
			try {
				Thread.sleep(30);
				Object target;
				Method m;
				synchronized (NativeInterface.class) {
					target = callback;
					m = eventCallBack;
				}
				if (m != null) {
					m.invoke(target, what, id, message, state);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
