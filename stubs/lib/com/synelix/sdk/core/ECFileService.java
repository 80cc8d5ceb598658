// Stand-in for the VoIP/IM SDK, which can't be had: its file service. A file message is sent by FileMessageSendTask,
// which asks for an upload slot and runs the given FileMessageUploadTask to upload the file to the cloud (a route of
// the API stand-in).
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.net.innerparse.ResponseParserImpl;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ECFileService {

	/** Where and with what token one file is uploaded. */
	static class UploadImessage {
		final String uploadUrl;
		final String token;

		UploadImessage(String uploadUrl, String token) {
			this.uploadUrl = uploadUrl;
			this.token = token;
		}
	}

	private static ECFileService sInstance;
	final ResponseParserImpl mParserImpl = new ResponseParserImpl();

	static synchronized ECFileService getInstance() {
		if (sInstance == null) {
			sInstance = new ECFileService();
		}
		return sInstance;
	}

	void sendFileMessage(ECMessage message, ECChatManager.OnSendMessageListener callback) {
		new Thread(new FileMessageSendTask(this, message, callback), "ECFileService").start();
	}

	UploadImessage requestUpload() {
		return new UploadImessage(Constants.FILE_UPLOAD_URL, Constants.getUserAgentConfig().getSubpassword());
	}

	/** Posts the file as multipart/form-data (field "file"); returns the reply's body, "" when it failed. */
	static String postRequestUploadChunk(String url, String localPath, boolean chunked) {
		try {
			File file = new File(localPath);
			String boundary = "----ECFile" + System.nanoTime();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			if (chunked) {
				conn.setChunkedStreamingMode(8192);
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				out.write(Files.readAllBytes(file.toPath()));
				out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				in.transferTo(body);
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	static void postCallBack(final ECError error, final ECMessage message,
			final ECChatManager.OnSendMessageListener callback) {
		ECHandlerHelper.postRunnOnUI(() -> callback.onSendMessageComplete(error, message));
	}
}
