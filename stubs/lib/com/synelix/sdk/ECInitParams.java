// Stand-in for the VoIP/IM SDK, which can't be had: the account that logs in (VoIP account, password, app's sub-account and token)
// and the intent that an incoming call starts.
package com.synelix.sdk;

import android.app.PendingIntent;

public class ECInitParams {

	private String userid;
	private String pwd;
	private String appKey;
	private String token;
	private PendingIntent pendingIntent;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public PendingIntent getPendingIntent() {
		return pendingIntent;
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
}
