/*
 * Posts the constructor's form parameters to a URL through the shared FinalHttp instance while a
 * loading dialog is up, then reports the outcome to a Handler. onStart shows the dialog, and
 * onSuccess and onFailure each hide it before sending the Message, so the dialog covers the whole
 * request. That Message is created once in the constructor. Its what field carries the success or
 * failure code chosen by the caller, and on success the response text goes under "result" in its
 * data Bundle. Both thread overloads send the same request with the same callbacks.
 */
package com.pritedor.app.thread;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.interfaces.ThreadInterfaceObj;
import com.pritedor.app.tools.LoadDialogDao;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaseDatePostThread implements ThreadInterfaceObj {
	Context context;
	Handler mHandler;
	LoadDialogDao dial;
	AjaxParams params;
	Message msg;
	int Result_Ok, Result_Fail;
	/**
	 * dial must not be null, since onStart, onSuccess and onFailure all call it.
	 */
	public BaseDatePostThread(Context context, Handler mHandler,LoadDialogDao dial,
			AjaxParams params, int Result_Ok, int Result_Fail) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		this.Result_Ok = Result_Ok;
		this.Result_Fail = Result_Fail;
		this.dial = dial;
		this.params = params;
		msg= new Message();
	}
	/**
	 * The request sent here is built from url and the constructor's params alone, exactly as in
	 * the one-argument overload.
	 */
	@Override
	public void thread(String url, String money, String orderId, String name,
			String title) {
		Log.d("tag", "url="+url);
		FinalHttp fHttp = ObjFinalHttp.getFinalHttp();
		fHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				msg.what = Result_Fail;
				// strMsg is the failure text from FinalHttp; it is only logged, and the handler
				// receives just the failure code with no data Bundle.
				Log.d("BaseDatePostThread", "onFailure失败"+strMsg);
				dial.hide();
				mHandler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				super.onStart();
				dial.show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				msg.what = Result_Ok;
				Log.d("BaseDatePostThread", "onSuccess" );
				dial.hide();
				Bundle b = new Bundle();
				// The raw response string is passed on unparsed, so the handler must parse it
				// itself.
				b.putCharSequence("result", t);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
			
			private Dialog sureDialog;
			private View view;
			private void initsureDialog( String money,
					String orderId, String name, String title) {
				
				TextView tv_ordernum_dialog = (TextView) view.findViewById(R.id.tv_ordernum_dialog);
				TextView tv_ordercen_dialog = (TextView) view.findViewById(R.id.tv_ordercen_dialog);
				TextView tv_teacher_dialog = (TextView) view.findViewById(R.id.tv_teacher_dialog);
				TextView tv_money_dialog = (TextView) view.findViewById(R.id.tv_money_dialog);

				ImageButton ib_cancelsure_dialog = (ImageButton) view.findViewById(R.id.ib_cancelsure_dialog);
				
				tv_money_dialog.setText("￥ "+money);
				tv_teacher_dialog.setText("咨询师  "+name);
				
				tv_ordercen_dialog.setText(orderId);
				tv_ordernum_dialog.setText(title);
				
				ib_cancelsure_dialog.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
							sureDialog.dismiss();
					}
				});
				
			}
		});
	}

	@Override
	public void thread(String url) {
		// Same flow as the five-argument overload: show the dialog on start, then hide it and send
		// Result_Ok with the body or Result_Fail.
		Log.d("tag", "url="+url);
		FinalHttp fHttp = ObjFinalHttp.getFinalHttp();
		fHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				msg.what = Result_Fail;
				Log.d("BaseDatePostThread", "onFailure失败"+strMsg);
				dial.hide();
				mHandler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				super.onStart();
				dial.show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				msg.what = Result_Ok;
				Log.d("BaseDatePostThread", "onSuccess" );
				dial.hide();
				Bundle b = new Bundle();
				b.putCharSequence("result", t);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		});
	}

}
