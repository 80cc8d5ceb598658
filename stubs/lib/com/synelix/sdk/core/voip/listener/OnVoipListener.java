// Stand-in for the VoIP/IM SDK, which can't be had: the listener of VoIP calls. Only the call's events need an answer;
// the rest are rare and default to doing nothing.
package com.synelix.sdk.core.voip.listener;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.VoipCall;

public interface OnVoipListener {

	void onCallEvents(VoipCall call);

	default void onSwitchCallMediaTypeRequest(String callid, ECDevice.CallType type) {
	}

	default void onSwitchCallMediaTypeResponse(String callid, ECDevice.CallType type) {
	}

	default void onCallVideoRatioChanged(String callid, int width, int height) {
	}

	default void onDtmfReceived(String callid, char dtmf) {
	}

	default void onCallMediaInitFailed(String callid, int reason) {
	}

	default void onFirewallPolicyEnabled() {
	}
}
