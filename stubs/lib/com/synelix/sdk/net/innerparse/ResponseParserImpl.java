// Stand-in for the VoIP/IM SDK, which can't be had: reads <Response><statusCode/><statusMsg/></Response>.
package com.synelix.sdk.net.innerparse;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.exception.CCPXmlParserException;
import com.synelix.sdk.net.XmlParser;

import java.util.Map;

public class ResponseParserImpl extends XmlParser {

	@Override
	protected Object build(int type, Map<String, String> values) throws CCPXmlParserException {
		if (!values.containsKey("statusCode")) {
			throw new CCPXmlParserException("no statusCode");
		}
		return new Response(values.get("statusCode"), values.get("statusMsg"));
	}
}
