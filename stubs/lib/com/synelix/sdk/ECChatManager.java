// Stand-in for the VoIP/IM SDK, which can't be had: its manager of instant messages.
package com.synelix.sdk;

import com.synelix.sdk.core.ECControlManager;
import com.synelix.sdk.im.ECMessage;

public class ECChatManager {

	public interface OnSendMessageListener {
		/** Called on the main thread once the cloud has the message (or failed to take it). */
		void onSendMessageComplete(ECError error, ECMessage message);
	}

	ECChatManager() {
	}

	/** Sends a text or file message; the message is SENDING until its report comes back. */
	public void sendMessage(ECMessage message, OnSendMessageListener listener) {
		ECControlManager.sInstance.sendMessage(message, listener);
	}
}
