// Stand-in for the VoIP/IM SDK, which can't be had: what a caller shows the callee about itself.
package com.synelix.sdk.core.model;

public class VoipCallUserInfo {

	private String nickName;
	private String phoneNum;

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
