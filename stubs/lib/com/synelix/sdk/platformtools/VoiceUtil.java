// Stand-in for the VoIP/IM SDK, which can't be had: helpers for calls: splitting, numbers, network type, time stamp, MD5.
package com.synelix.sdk.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceUtil {

	private VoiceUtil() {
	}

	/** The non-empty pieces of s between the separators; null for an empty s. */
	public static String[] split(String s, String separator) {
		if (s == null || s.length() == 0) {
			return null;
		}
		return java.util.Arrays.stream(s.split(java.util.regex.Pattern.quote(separator))).filter(p -> !p.isEmpty())
				.toArray(String[]::new);
	}

	/** A landline or mobile phone number (dialled through the phone network), not a VoIP account. */
	public static boolean isP2LCallNumnber(String number) {
		return number != null && (number.startsWith("0") || number.startsWith("+") || number.matches("1\\d{10}"));
	}

	/** The active network's type (ConnectivityManager.TYPE_*), -1 when there is none. */
	public static int transferNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public static String formatTimestamp(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
	}

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
