/*
 * Shows one system message passed as a string array in the "SystemInfo" extra. Index 0 is the id,
 * 1 the title, 2 the time in seconds, 3 the content and 4 the status. Status "0" reports the
 * message as read on open, and status "2" starts the checkbox checked. Toggling the checkbox posts
 * status "2" or "1" to the collect endpoint. Both requests reply to mHandler, told apart by
 * 300/-300 for read and 200/-500 for collect.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.SysinfoAdapter;
import com.pritedor.app.beans.Myinfo;
import com.pritedor.app.beans.SystemInfos;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class SystemDetailInfoActivity extends BaseActivity implements View.OnClickListener {

	Button button;
	private String[] systemInfos;
	SysinfoAdapter sysinfoAdapter;

	EduShareApplication eduShareApplication;
	Myinfo myinfo;

	ArrayList<SystemInfos> systemList;
	/**
	 * Path suffixes appended to the base URL; each token prefix is the same path with the slash
	 * removed.
	 */
	String MESSAGEMESSAGE_RED = "message/message_red";
	String MESSAGEMESSAGE_COLLECT = "message/mess_collect";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_detail_info);
		// The array must have at least five entries, because initView indexes 0 to 4 without
		// checks.
		systemInfos = getIntent().getStringArrayExtra("SystemInfo");

		initView();
	}

	private void initView() {
		button = (Button) findViewById(R.id.sysinfo_fanhui);
		button.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(systemInfos[1]);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(toStrDate(systemInfos[2]));
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(systemInfos[3]);
		CheckBox cb_type = (CheckBox) findViewById(R.id.cb_type);

		cb_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// isChecked already holds the state after this click toggled it, so checked sends
				// "2" and unchecked sends "1".
				if (cb.isChecked()) {
					messageUpdate("2");
				} else {
					messageUpdate("1");
				}
			}
		});

		// Only status "0" triggers a request on open. setChecked does not fire the click listener,
		// so status "2" sends nothing.
		if ("0".equals(systemInfos[4])) {
			messageUpdateRead();
		} else if ("2".equals(systemInfos[4])) {
			cb_type.setChecked(true);
		}

	}

	public void messageUpdateRead() {

		String time = getTimeBase.getDay();

		String url = "https://api.learnshare.example/index.php/" + MESSAGEMESSAGE_RED;
		String api_token = "messagemessage_red" + time + "YOUR_API_SALT";
		api_token = TestMD5.md5(api_token);

		AjaxParams params = new AjaxParams();
		params.put("api_token", api_token);
		params.put("id", systemInfos[0]);
		params.put("userid", Preference.getId(this));
		L.d("api_token", api_token);
		L.d("id", systemInfos[0]);

		// Reply codes 300 and -300 select the read cases in mHandler.
		getDateThreadNodialog thread = new getDateThreadNodialog(SystemDetailInfoActivity.this, mHandler, 300, -300);
		thread.thread(url, params);
	}

	public void messageUpdate(String status) {

		String time = getTimeBase.getDay();

		String url = "https://api.learnshare.example/index.php/" + MESSAGEMESSAGE_COLLECT;
		String api_token = "messagemess_collect" + time + "YOUR_API_SALT";
		api_token = TestMD5.md5(api_token);

		AjaxParams params = new AjaxParams();
		params.put("api_token", api_token);
		params.put("id", systemInfos[0]);
		params.put("userid", Preference.getId(this));
		params.put("status", status);
		L.d("url", url);
		L.d("api_token", api_token);
		L.d("id", systemInfos[0]);
		L.d("userid", Preference.getId(this));
		L.d("status", status);

		getDateThreadNodialog thread = new getDateThreadNodialog(SystemDetailInfoActivity.this, mHandler, 200, -500);
		thread.thread(url, params);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code and msg are parsed before the switch for every reply; a parse failure leaves
			// them null, so "200".equals(code) is false.
			String code = null;
			String result = msg.getData().getString("result");
			String message = null;
			try {
				code = JsonDealTool.getOnedata(result, "code");
				String data = JsonDealTool.getOnedata(result, "data");

				message = JsonDealTool.getOnedata(result, "msg");
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			switch (msg.what) {
			case 200:
				L.d("消息状态改变", result);
				if ("200".equals(code)) {
					// A successful collect shows a toast only when the server sent a non-empty
					// msg.
					if (!TextUtils.isEmpty(message))
						Toast.makeText(SystemDetailInfoActivity.this, message, Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(SystemDetailInfoActivity.this, message, Toast.LENGTH_SHORT).show();
				}
				break;
			case -500:

				L.d("消息状态改变", result);
				break;
			case 300:
				L.d("消息状态改变", result);
				// A successful read update is silent; only a failure shows the server msg.
				if ("200".equals(code)) {
				} else {
					Toast.makeText(SystemDetailInfoActivity.this, message, Toast.LENGTH_SHORT).show();
				}
				break;

			case -300:

				L.d("消息状态改变", result);
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sysinfo_fanhui:
			finish();
			break;

		}

	}

	/**
	 * Turns epoch seconds into milliseconds by appending "000", for example "1234" becomes
	 * 1234000, then formats only month and day in the default time zone. Non-numeric input makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public String toStrDate(String date) {
		date += "000";
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

		return sdf.format(new Date(Long.parseLong(date)));
	}
}
