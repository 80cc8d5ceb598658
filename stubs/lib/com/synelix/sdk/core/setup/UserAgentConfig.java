// Stand-in for the VoIP/IM SDK, which can't be had: the logged-in sub-account and its password (the token).
package com.synelix.sdk.core.setup;

public class UserAgentConfig {

	private final String subaccountid;
	private final String subpassword;

	public UserAgentConfig(String subaccountid, String subpassword) {
		this.subaccountid = subaccountid;
		this.subpassword = subpassword;
	}

	public String getSubaccountid() {
		return subaccountid;
	}

	public String getSubpassword() {
		return subpassword;
	}
}
