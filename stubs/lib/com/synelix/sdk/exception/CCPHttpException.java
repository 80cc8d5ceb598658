// Stand-in for the VoIP/IM SDK, which can't be had: a request the cloud answered with an HTTP error.
package com.synelix.sdk.exception;

public class CCPHttpException extends CCPException {

	private final int statusCode;

	public CCPHttpException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
