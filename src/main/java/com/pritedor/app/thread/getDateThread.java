/*
 * Runs a GET, or a POST when params are given, through the shared FinalHttp instance. The loading
 * dialog is shown in onStart and hidden in the success or failure callback. Each outcome goes to
 * the Handler through the Message created in the constructor. On success, what is Http_OK and the
 * raw response sits under "result" in its data Bundle; on failure, what is Http_NO and no data is
 * attached.
 */
package com.pritedor.app.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritedor.app.tools.LoadDialogDao;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class getDateThread{
	Context context;
	Handler handler;
	/**
	 * dial must not be null, since every request shows it on start and hides it on success or
	 * failure.
	 */
	LoadDialogDao dial;
	int Http_OK;
	int Http_NO;
	Message msg;

	public getDateThread(Context context, Handler handler, LoadDialogDao dial,int Http_OK ,int Http_NO) {
		this.context = context;
		this.handler = handler;
		this.dial = dial;
		this.Http_OK = Http_OK;
		this.Http_NO = Http_NO;
		msg = new Message();

	}
	public void thread(String url) {
		FinalHttp http = ObjFinalHttp.getFinalHttp();
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dial.hide();
				Log.d("tag", "失败=");
				msg.what = Http_NO;
				handler.sendMessage(msg);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);

			}

			@Override
			public void onStart() {
				super.onStart();
				dial.show();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dial.hide();
				// The body is parsed only to build the log line: on a JSONException the trace is
				// printed and the raw string is logged instead, and the reply is still reported as
				// Http_OK.
				JSONObject j = null;
				try {
					j = new JSONObject(result);
				} catch (JSONException e) {

					e.printStackTrace();
				}
				Log.d("tag", "result="+(j != null ? j.toString() : result));
				Bundle bundle = new Bundle();
				// The unparsed string is sent rather than j, so the handler parses it again
				// itself.
				bundle.putCharSequence("result", result);
				msg.setData(bundle);
				msg.what = Http_OK;
				handler.sendMessage(msg);
			}

		});
	}
	/**
	 * The POST variant skips the JSON parse and logs the raw body, but sends the same Http_OK and
	 * Http_NO messages.
	 */
	public void thread(String url, AjaxParams params) {
		FinalHttp http = ObjFinalHttp.getFinalHttp();
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
	
				dial.hide();
				msg.what = Http_NO;
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				super.onStart();
				dial.show();
			}

			@Override
			public void onSuccess(String t) {
			
				super.onSuccess(t);
				dial.hide();
				Log.d("tag", "result="+t);
				Bundle bundle = new Bundle();
				bundle.putCharSequence("result", t);
				msg.setData(bundle);
				msg.what = Http_OK;
				handler.sendMessage(msg);
			}

		});
	}
}
