// Stand-in for the VoIP/IM SDK, which can't be had: a call recording that could not start.
package com.synelix.sdk.exception;

public class CCPRecordException extends CCPException {

	public CCPRecordException(String message) {
		super(message);
	}
}
