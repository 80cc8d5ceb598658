// Stand-in for the VoIP/IM SDK, which can't be had: reads the cloud's answer to a request.
package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.exception.CCPXmlParserException;
import com.synelix.sdk.net.innerparse.ResponseParserImpl;

import java.io.InputStream;

public class ApiParser {

	private ApiParser() {
	}

	public static Response doParser(int type, InputStream in) throws CCPXmlParserException {
		return (Response) new ResponseParserImpl().doParser(type, in);
	}
}
