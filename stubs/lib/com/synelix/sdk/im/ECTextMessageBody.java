// Stand-in for the VoIP/IM SDK, which can't be had: a message's text.
package com.synelix.sdk.im;

public class ECTextMessageBody extends ECMessageBody {

	private final String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
