// Stand-in for the afinal library's FinalHttp, which no registry serves: sends GET and
// form-urlencoded POST requests with HttpURLConnection on a background thread and reports to an
// AjaxCallBack on the Android main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {
	private static final int TIMEOUT_MS = 15000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public FinalHttp() {
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send(url, params == null ? "" : params.toString(), callBack);
	}

	/** body == null means GET, otherwise POST with that urlencoded body. */
	private void send(final String url, final String body, final AjaxCallBack<String> callBack) {
		final Runnable start = new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
				new Thread(new Runnable() {
					@Override
					public void run() {
						execute(url, body, callBack);
					}
				}, "FinalHttp").start();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			start.run();
		} else {
			mainHandler.post(start);
		}
	}

	private void execute(String url, String body, final AjaxCallBack<String> callBack) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (body != null) {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			final int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				final String msg = "HTTP " + code + (conn.getResponseMessage() != null ? " " + conn.getResponseMessage() : "");
				final IOException error = new IOException(msg);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, code, msg);
					}
				});
				return;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] chunk = new byte[8192];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buf.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			final long length = buf.size();
			final String result = new String(buf.toByteArray(), StandardCharsets.UTF_8);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(length, length);
					callBack.onSuccess(result);
				}
			});
		} catch (final IOException | RuntimeException e) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
