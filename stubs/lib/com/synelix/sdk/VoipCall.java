// Stand-in for the VoIP/IM SDK, which can't be had: one event of a VoIP call, as handed to the call's listener.
package com.synelix.sdk;

import com.synelix.sdk.core.ECCallState;

public class VoipCall {

	private ECallDirect callDirect;
	private ECDevice.CallType callType;
	private String callId;
	private ECCallState ecCallState;
	private int reason;
	private String caller;
	private String callee;

	public ECallDirect getCallDirect() {
		return callDirect;
	}

	public void setCallDirect(ECallDirect callDirect) {
		this.callDirect = callDirect;
	}

	public ECDevice.CallType getCallType() {
		return callType;
	}

	public void setCallType(ECDevice.CallType callType) {
		this.callType = callType;
	}

	public String getCallId() {
		return callId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public ECCallState getEcCallState() {
		return ecCallState;
	}

	public void setEcCallState(ECCallState ecCallState) {
		this.ecCallState = ecCallState;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getCallee() {
		return callee;
	}

	public void setCallee(String callee) {
		this.callee = callee;
	}
}
