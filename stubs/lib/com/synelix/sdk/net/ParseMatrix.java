// Stand-in for the VoIP/IM SDK, which can't be had: the "var" numbers of the cloud's pushed notices.
package com.synelix.sdk.net;

public class ParseMatrix {

	private ParseMatrix() {
	}

	public static final class PushVar {
		public static final int VAR_RECEIVE_INSTANCE_MSG = 1;

		private PushVar() {
		}
	}

	public static final class GroupPushVar {
		public static final int VAR_APPLY_JOIN_GROUP_MSG = 401;
		public static final int VAR_REPLY_GROUP_APPLY = 412;

		private GroupPushVar() {
		}
	}
}
