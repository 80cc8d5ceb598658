// Stand-in for the VoIP/IM SDK, which can't be had: its settings: the line state, the logged-in sub-account and the cloud's
// addresses (served by the API stand-in).
package com.synelix.sdk.core;

import com.synelix.sdk.core.setup.UserAgentConfig;

public class Constants {

	/** The cloud's REST root; the API stand-in answers it. */
	static final String CLOUD = "https://api.service.example/index.php/im/";
	static final String FILE_UPLOAD_URL = CLOUD + "upload";

	private static volatile int deviceLineState = -1;
	private static volatile UserAgentConfig userAgentConfig = new UserAgentConfig("", "");

	private Constants() {
	}

	public static void setDeviceLineState(int state) {
		deviceLineState = state;
	}

	static void setUserAgentConfig(UserAgentConfig config) {
		userAgentConfig = config;
	}

	public static UserAgentConfig getUserAgentConfig() {
		return userAgentConfig;
	}

	public static StringBuilder buildSubAccountAuthUrl(String path) {
		return new StringBuilder(CLOUD).append("SubAccounts/").append(userAgentConfig.getSubaccountid()).append('/')
				.append(path);
	}
}
