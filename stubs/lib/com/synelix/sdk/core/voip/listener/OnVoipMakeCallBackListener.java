// Stand-in for the VoIP/IM SDK, which can't be had: the listener of a call-back request.
package com.synelix.sdk.core.voip.listener;

import com.synelix.sdk.ECError;

public interface OnVoipMakeCallBackListener {
	void onMakeCallback(ECError error, String src, String dest);
}
