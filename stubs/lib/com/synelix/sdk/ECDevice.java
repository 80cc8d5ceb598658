// Stand-in for the VoIP/IM SDK, which can't be had: its entry point. It initialises the SDK (the control manager and the
// given NativeCallBackHandler), logs the account in through the engine and hands out the call and chat managers.
package com.synelix.sdk;

import android.content.Context;

import com.synelix.sdk.core.ECControlManager;
import com.synelix.sdk.core.voip.listener.OnVoipListener;

public class ECDevice {

	public enum CallType {
		VOICE(0), VIDEO(1);

		private final int value;

		CallType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum RunningType {
		RunningType_None(0), RunningType_Voip(1), RunningType_Interphone(2), RunningType_ChatRoom(3),
		RunningType_VideoConference(4);

		private final int value;

		RunningType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** Why a call failed: value is the reason's number, status the code handed to the call's listener. */
	public enum Reason {
		UNKNOWN(0, 175000), OTHERVERSIONNOTSUPPORT(1, 170014), NOTRESPONSE(2, 175001), AUTHFAILED(3, 175002),
		NOTFOUND(4, 175404), TIME_OUT(5, 175408), CALLMISSED(6, 175409), BUSY(7, 175486),
		MEDIACONSULTFAILED(8, 175488), VERSIONNOTSUPPORT(9, 175505), DECLINED(10, 175603),
		AUTHADDRESSFAILED(11, 175700), MAINACCOUNTINVALID(12, 175702), CALLERSAMECALLED(13, 175704),
		SUBACCOUNTPAYMENT(14, 175705), CONFERENCE_NOT_EXIST(15, 175707), PASSWORD_ERROR(16, 175708),
		MAINACCOUNTPAYMENT(17, 175710);

		private final int value;
		private final int status;

		Reason(int value, int status) {
			this.value = value;
			this.status = status;
		}

		public int getValue() {
			return value;
		}

		public int getStatus() {
			return status;
		}
	}

	public interface InitListener {
		void onInitialized();

		void onError(Exception exception);
	}

	public interface OnECDeviceConnectListener {
		void onConnect();

		void onDisconnect(ECError error);
	}

	private ECDevice() {
	}

	public static boolean isInitialized() {
		return ECControlManager.sInstance != null;
	}

	public static void initial(Context context, InitListener listener) {
		ECControlManager.initialize(context, listener);
	}

	public static void login(ECInitParams params) {
		ECControlManager.sInstance.login(params);
	}

	public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
		ECControlManager.sInstance.connectListener = listener;
	}

	public static void setOnVoIPCallListener(OnVoipListener listener) {
		ECControlManager.sInstance.onECVoipListener = listener;
	}

	public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
		ECControlManager.sInstance.mChatReceiveListener = listener;
	}

	public static ECVoIPCallManager getECVoIPCallManager() {
		return new ECVoIPCallManager();
	}

	public static ECChatManager getECChatManager() {
		return new ECChatManager();
	}

	/** Logs out and releases the SDK; isInitialized answers false again. */
	public static void unInitial() {
		ECControlManager.release();
	}
}
