/*
 * Posts the form parameters given at construction to a URL through the shared FinalHttp instance,
 * with no loading dialog, and reports the outcome to a Handler. The report uses the single Message
 * built in the constructor. Its what field is set to the success or failure code chosen by the
 * caller. On success the response text is stored in the message's data Bundle under the key
 * "result".
 */
package com.pritedor.app.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritedor.app.interfaces.ThreadInterfaceObj;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaseDateNoDialPostThread implements ThreadInterfaceObj {
	Context context;
	Handler mHandler;
	AjaxParams params;
	Message	msg;
	int Result_Ok, Result_Fail;
	public BaseDateNoDialPostThread(Context context, Handler mHandler,
			AjaxParams params, int Result_Ok, int Result_Fail) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		this.Result_Ok = Result_Ok;
		this.Result_Fail = Result_Fail;
		this.params = params;
		msg= new Message();
	}
	@Override
	public void thread(String url) {
		Log.d("tag", "url="+url);
		FinalHttp fHttp = ObjFinalHttp.getFinalHttp();
		// The request is built only from url and the constructor's params; the callbacks below
		// fire later, after thread has returned.
		fHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				msg.what = Result_Fail;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d("tag", "result="+t.toString());
				msg.what = Result_Ok;
				Bundle b = new Bundle();
				// Callers read the body back with msg.getData().getCharSequence("result").
				b.putCharSequence("result", t);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}

		});
	}
	@Override
	public void thread(String url, String money, String orderId, String name,
			String title) {
		
	}
	

}
