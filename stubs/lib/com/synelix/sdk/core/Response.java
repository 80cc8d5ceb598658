// Stand-in for the VoIP/IM SDK, which can't be had: the cloud's answer to a request (statusCode "000000" = success).
package com.synelix.sdk.core;

public class Response {

	public final String statusCode;
	public final String statusMsg;

	public Response(String statusCode, String statusMsg) {
		this.statusCode = statusCode;
		this.statusMsg = statusMsg;
	}

	@Override
	public String toString() {
		return "Response " + statusCode + " " + statusMsg;
	}
}
