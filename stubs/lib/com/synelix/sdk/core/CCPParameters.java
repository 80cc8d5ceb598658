// Stand-in for the VoIP/IM SDK, which can't be had: the parameters of a request to the cloud, sent as an XML body.
package com.synelix.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class CCPParameters {

	private String tagKey = "Request";
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setParamerTagKey(String tagKey) {
		this.tagKey = tagKey;
	}

	public void add(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<").append(tagKey).append('>');
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append('<').append(e.getKey()).append('>').append(e.getValue().replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</").append(tagKey).append('>').toString();
	}
}
