// Stand-in for the VoIP/IM SDK, which can't be had: an answer that could not be read.
package com.synelix.sdk.exception;

public class CCPXmlParserException extends CCPException {

	public CCPXmlParserException(String message) {
		super(message);
	}
}
