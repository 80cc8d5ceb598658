// Stand-in for the VoIP/IM SDK, which can't be had: reads a pushed notice: a file message (var 1: msgId, msgSender,
// msgReceiver, msgFileUrl) or a group notice (groupId, msgContent).
package com.synelix.sdk.net.innerparse;

import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.group.ECGroupNotice;
import com.synelix.sdk.net.ParseMatrix;
import com.synelix.sdk.net.XmlParser;

import java.util.Map;

public class PushArrivedGroupMessageParserImpl extends XmlParser {

	@Override
	protected Object build(int type, Map<String, String> values) {
		if (!String.valueOf(ParseMatrix.PushVar.VAR_RECEIVE_INSTANCE_MSG).equals(values.get("var"))) {
			return new ECGroupNotice(values.get("groupId"), values.get("msgContent"));
		}
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
		msg.setMsgId(values.get("msgId"));
		msg.setForm(values.get("msgSender"));
		msg.setTo(values.get("msgReceiver"));
		msg.setBody(new ECFileMessageBody(values.get("msgFileUrl")));
		return msg;
	}
}
