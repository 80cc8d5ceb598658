// Stand-in for the VoIP/IM SDK, which can't be had: the listener of arriving messages.
package com.synelix.sdk;

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.group.ECGroupNotice;

public interface OnChatReceiveListener {
	void OnReceivedMessage(ECMessage message);

	void OnReceiveGroupNoticeMessage(ECGroupNotice notice);
}
