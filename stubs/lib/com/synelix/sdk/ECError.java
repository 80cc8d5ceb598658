// Stand-in for the VoIP/IM SDK, which can't be had: the outcome of a request (code "000000" = success).
package com.synelix.sdk;

public class ECError {

	public final String errorCode;
	public final String errorMsg;

	public ECError(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
