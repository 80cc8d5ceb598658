// Stand-in for the VoIP/IM SDK, which can't be had: Base64 encoding.
package com.synelix.sdk.platformtools;

public class Base64 {

	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
