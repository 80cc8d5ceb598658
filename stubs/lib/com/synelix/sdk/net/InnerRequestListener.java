// Stand-in for the VoIP/IM SDK, which can't be had: the listener of a request to the cloud.
package com.synelix.sdk.net;

import com.synelix.sdk.exception.CCPException;

public interface InnerRequestListener {
	void onComplete(String response);

	void onECRequestException(CCPException e);
}
