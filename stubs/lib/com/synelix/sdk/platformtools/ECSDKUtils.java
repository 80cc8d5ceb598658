// Stand-in for the VoIP/IM SDK, which can't be had: small helpers for numbers.
package com.synelix.sdk.platformtools;

public class ECSDKUtils {

	private ECSDKUtils() {
	}

	public static int getInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** A phone number as the cloud wants it: digits only, without a leading +86 / 0086. */
	public static String getStandardMDN(String mdn) {
		if (mdn == null) {
			return null;
		}
		String digits = mdn.replaceAll("[^0-9]", "");
		if (digits.startsWith("0086")) {
			return digits.substring(4);
		}
		return mdn.trim().startsWith("+86") ? digits.substring(2) : digits;
	}
}
