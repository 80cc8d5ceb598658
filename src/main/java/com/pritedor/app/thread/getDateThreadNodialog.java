/*
 * Does the same GET-or-POST-to-Handler work as getDateThread but shows no loading dialog. The
 * Message made in the constructor is filled in by the callbacks. On success it carries Http_OK
 * with the response text under "result"; on failure it carries Http_NO with no data.
 */
package com.pritedor.app.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class getDateThreadNodialog{
	Context context;
	Handler handler;
	int Http_OK;
	int Http_NO;
	Message msg;

	public getDateThreadNodialog(Context context, Handler handler ,int Http_OK ,int Http_NO) {
		this.context = context;
		this.handler = handler;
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
			}

			@Override
			public void onSuccess(String result) {
				// Unlike the POST variant, this onSuccess does not call super.onSuccess before
				// building the message.
				Log.d("tag", "result="+result);
				Bundle bundle = new Bundle();
				bundle.putCharSequence("result", result);
				msg.setData(bundle);
				msg.what = Http_OK;
				handler.sendMessage(msg);
			}

		});
	}
	public void thread(String url, AjaxParams params) {
		FinalHttp http = ObjFinalHttp.getFinalHttp();
		http.post(url, params, new AjaxCallBack<String>() {
			
	
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				msg.what = Http_NO;
				handler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The parsed object is discarded; a non-JSON body only prints a stack trace and is
				// still sent as Http_OK with the raw text.
				try {
					new JSONObject(t);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Bundle bundle = new Bundle();
				bundle.putCharSequence("result", t);
				msg.setData(bundle);
				msg.what = Http_OK;
				handler.sendMessage(msg);
			}
		});
	}
}
