// Stand-in for the VoIP/IM SDK, which can't be had: a failed request to the cloud.
package com.synelix.sdk.exception;

public class CCPException extends Exception {

	public CCPException(String message) {
		super(message);
	}
}
