// Stand-in for the VoIP/IM SDK, which can't be had: a message's file, uploaded from its local path.
package com.synelix.sdk.im;

import java.io.File;

public class ECFileMessageBody extends ECMessageBody {

	private final String localUrl;

	public ECFileMessageBody(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getFileName() {
		return new File(localUrl).getName();
	}
}
