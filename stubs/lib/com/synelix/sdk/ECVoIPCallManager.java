// Stand-in for the VoIP/IM SDK, which can't be had: its manager of VoIP calls.
package com.synelix.sdk;

import com.synelix.sdk.core.ECControlManager;

public class ECVoIPCallManager {

	ECVoIPCallManager() {
	}

	/** Dials the account; returns the call's id (null when the engine refused it). */
	public String makeCall(ECDevice.CallType type, String voipAccount) {
		return ECControlManager.sInstance.makeCall(type, voipAccount);
	}

	/** The views a video call shows: the callee's and the own camera's (SurfaceViews). */
	public void setVideoView(Object remoteView, Object localView) {
		ECControlManager.sInstance.setVideoView(remoteView, localView);
	}

	public void releaseCall(String callid) {
		ECControlManager.sInstance.releaseCall(callid);
	}
}
