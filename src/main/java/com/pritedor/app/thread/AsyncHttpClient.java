package com.pritedor.app.thread;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpClient  {
	/**
	 * One shared instance backs both static helpers.
	 */
	private static  com.pritedor.app.thread.AsyncHttpClient client = new com.pritedor.app.thread.AsyncHttpClient();
	/**
	 * The handler argument is not passed on; each call gets a fresh JsonHttpResponseHandler.
	 */
	public static void get(String url, RequestParams request,AsyncHttpResponseHandler response){
		client.get(url, request, new JsonHttpResponseHandler());
	}
	public static void post(String url, RequestParams request,AsyncHttpResponseHandler response){
		client.post(url, request, new JsonHttpResponseHandler());
	}
}
