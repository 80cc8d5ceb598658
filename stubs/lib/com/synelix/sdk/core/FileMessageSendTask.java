// Stand-in for the VoIP/IM SDK, which can't be had: the first step of sending a file message: it takes an upload
// slot and hands it to the given FileMessageUploadTask, which uploads the file and reports the outcome.
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;

class FileMessageSendTask implements Runnable {

	private final ECFileService service;
	private final ECMessage message;
	private final ECChatManager.OnSendMessageListener callback;

	FileMessageSendTask(ECFileService service, ECMessage message, ECChatManager.OnSendMessageListener callback) {
		this.service = service;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void run() {
		new FileMessageUploadTask(service.requestUpload(), (ECFileMessageBody) message.getBody(), callback, message).run();
	}
}
