// Stand-in for the VoIP/IM SDK, which can't be had: the states of a VoIP call.
package com.synelix.sdk.core;

public enum ECCallState {
	ECallProceeding, ECallAlerting, ECallAnswered, ECallPaused, ECallPausedByRemote, ECallReleased, ECallFailed
}
