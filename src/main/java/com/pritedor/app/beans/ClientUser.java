/*
 * Holds one account's credentials for the communication SDK. The user id is fixed at construction,
 * while the three tokens are set later and stay null until then.
 */
package com.pritedor.app.beans;

/**
 * 通讯账号：VoIP账号、子账号及其令牌、VoIP密码
 */
public class ClientUser {

	private String userId;
	private String subSid;
	private String subToken;
	private String userToken;

	/**
	 * SDKCoreHelper sends userToken as the login password, subSid as the app key and subToken as
	 * the token, so all three should be set before that login runs.
	 */
	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getSubSid() {
		return subSid;
	}

	public void setSubSid(String subSid) {
		this.subSid = subSid;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
