// Stand-in for the VoIP/IM SDK, which can't be had: a call-back request: the two numbers the cloud rings and joins.
package com.synelix.sdk.core.model;

public class CallBackEntity {

	private String src;
	private String dest;
	private String srcSerNum;
	private String destSerNum;

	public String getSrc() {
		return src;
	}

	public String getDest() {
		return dest;
	}

	public String getSrcSerNum() {
		return srcSerNum;
	}

	public String getDestSerNum() {
		return destSerNum;
	}
}
