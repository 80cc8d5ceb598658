/*
 * Focusable popup where a counselor enters a consultation price and submits it. Submitting posts
 * the trimmed price, the stored auth and the user id on a background thread that shows a progress
 * dialog. The reply comes back to mHandler, which closes the popup only on a "200" code and shows
 * a toast for every reply.
 */
package com.pritedor.app.myviews;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 咨询价格设置弹窗（侧边栏 menu_moneysetting），保存到 user/rprice
 */
public class MoneySettingPopWindow extends PopupWindow implements View.OnClickListener {

	Activity context;
	EditText priceEdit;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String result = msg.getData().getString("result");
				// 100 is the success code given to the thread below and -100 the failure code. A
				// code other than "200" keeps the popup open so the user can correct the price.
				if (msg.what == 100 && "200".equals(JsonDealTool.getOnedata(result, "code"))) {
					dismiss();
				}
				// For a success message the server's msg is shown whatever its code; a failure
				// message shows a fixed failure text without reading result.
				Toast.makeText(context, msg.what == 100 ? JsonDealTool.getOnedata(result, "msg") : "设置失败", Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public MoneySettingPopWindow(Activity context) {
		super(context.getLayoutInflater().inflate(R.layout.money_setting_pop, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		priceEdit = (EditText) getContentView().findViewById(R.id.et_money);
		getContentView().findViewById(R.id.money_setting_pop_button1).setOnClickListener(this);
		getContentView().findViewById(R.id.money_setting_pop_button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// button1 only closes the popup; the other wired view, button2, submits.
		if (v.getId() == R.id.money_setting_pop_button1) {
			dismiss();
			return;
		}
		String price = priceEdit.getText().toString().trim();
		// Only emptiness is checked; the text is sent as typed and isn't parsed as a number.
		if (TextUtils.isEmpty(price)) {
			Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
			return;
		}
		AjaxParams params = new AjaxParams();
		// The token is the MD5 of "user"+"rprice", the day value and the salt, the same scheme the
		// other requests use.
		params.put("api_token", TestMD5.md5("userrprice" + getTimeBase.getDay() + "YOUR_API_SALT"));
		params.put("auth", Preference.GetPreference(context, "auth"));
		params.put("uid", Preference.GetPreference(context, "id"));
		params.put("price", price);
		// The popup stays open while the request runs; only the handler dismisses it.
		new BaseDatePostThread(context, mHandler, new LoadDialogDao(context, "提交中..."), params, 100, -100)
				.thread("https://api.service.example/index.php/user/rprice/");
	}
}
