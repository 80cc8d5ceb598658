// Stand-in for the VoIP/IM SDK, which can't be had: the listener of a call's recording.
package com.synelix.sdk.core.voip.listener;

public interface OnCallRecordListener {
	void onCallRecordDone(String fileName);

	void onCallRecordError(int reason);
}
