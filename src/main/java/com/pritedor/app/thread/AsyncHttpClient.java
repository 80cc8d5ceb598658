/*
 * Static wrapper that sends GET and POST requests through one shared loopj AsyncHttpClient, so
 * every caller reuses the same client and its settings.
 */
package com.pritedor.app.thread;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpClient  {
	private static  com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
	/**
	 * The reply goes to the given handler.
	 */
	public static void get(String url, RequestParams request,AsyncHttpResponseHandler response){
		client.get(url, request, response);
	}
	public static void post(String url, RequestParams request,AsyncHttpResponseHandler response){
		client.post(url, request, response);
	}
}
