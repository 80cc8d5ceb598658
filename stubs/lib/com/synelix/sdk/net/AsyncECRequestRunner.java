// Stand-in for the VoIP/IM SDK, which can't be had: sends a request to the cloud on a thread of its own.
package com.synelix.sdk.net;

import com.synelix.sdk.core.CCPParameters;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.CCPHttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AsyncECRequestRunner {

	private AsyncECRequestRunner() {
	}

	/** POSTs the parameters as XML; the listener hears the answer's body or the failure. */
	public static void requestAsyncByHttpPost(final String url, final CCPParameters params,
			final InnerRequestListener listener) {
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/xml;charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.toXml().getBytes(StandardCharsets.UTF_8));
				}
				if (conn.getResponseCode() != 200) {
					throw new CCPHttpException(conn.getResponseCode(), conn.getResponseMessage());
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					in.transferTo(body);
				}
				listener.onComplete(body.toString("UTF-8"));
			} catch (CCPException e) {
				listener.onECRequestException(e);
			} catch (Exception e) {
				listener.onECRequestException(new CCPException(String.valueOf(e)));
			}
		}, "ECRequest").start();
	}
}
