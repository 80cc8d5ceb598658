// Stand-in for the VoIP/IM SDK, which can't be had: reads a pushed text message (msgId, msgSender, msgReceiver, msgContent).
package com.synelix.sdk.net.innerparse;

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.net.XmlParser;

import java.util.Map;

public class PushTextArrivedMessageParserImpl extends XmlParser {

	@Override
	protected Object build(int type, Map<String, String> values) {
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setMsgId(values.get("msgId"));
		msg.setForm(values.get("msgSender"));
		msg.setTo(values.get("msgReceiver"));
		msg.setBody(new ECTextMessageBody(values.get("msgContent")));
		return msg;
	}
}
