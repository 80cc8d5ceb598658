/*
 * Shows the signed-in user's wallet: income, expenditure, balance, points and a bill list fetched
 * from a server. getInfo shows a loading dialog and starts a background request whose reply
 * arrives as a Message on handler. The handler hides the dialog, pulls msg, code and data from the
 * reply, fills in the totals and passes the list to setData. onClick opens the withdrawal screen
 * with the last loaded balance, or the income screen.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.MyMoneyAdapter;
import com.pritedor.app.beans.UserBillInfo;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {
	private final String tag = "MyMoneyActivity";
	private LoadDialogDao dial;
	private TextView tv_moneyinfo, tv_balance, tv_income, tv_outlay,tv_integral;
	/**
	 * Message what-codes handed to the request thread. The handler only acts on RESULT_INFO_OK, so
	 * a RESULT_NO message just closes the dialog.
	 */
	private final int RESULT_INFO_OK = 10, RESULT_NO = -10;
	private List<UserBillInfo> listInfo;
	private ListView listview;
	/**
	 * balance stays "0" until a successful reply, so opening withdrawal before one arrives passes
	 * "0".
	 */
	private String balance ="0",dongjie="0";	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		dial = new LoadDialogDao(this, "数据加载中....");
		initView();
		getInfo();
	}

	/**
	 * onStart runs right after onCreate and again whenever the screen becomes visible, such as on
	 * return from withdrawal or income, so the figures are reloaded each time.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getInfo();
	}

	public void initView() {
		Button bt_return = (Button) findViewById(R.id.bt_return);
		bt_return.setOnClickListener(this);
		TextView tv_getmoey = (TextView) findViewById(R.id.tv_getmoey);
		tv_getmoey.setOnClickListener(this);
		tv_moneyinfo = (TextView) findViewById(R.id.tv_moneyinfo);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_outlay = (TextView) findViewById(R.id.tv_outlay);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		RelativeLayout rl_income = (RelativeLayout) findViewById(R.id.rl_income);
		rl_income.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
	}

	public void getInfo() {
		dial.show();
		String url = "https://api.campus-app.example/index.php/order/wallet/";
		String times = getTimeBase.getDay();
		// The token is a fixed prefix, the string from getTimeBase.getDay and a fixed suffix,
		// hashed with TestMD5 below, so its value follows whatever getDay returns.
		String api_token = "orderwallet" + times + "YOUR_API_SALT";
		getDateThreadNodialog thread = new getDateThreadNodialog(MyMoneyActivity.this,
				handler, RESULT_INFO_OK, RESULT_NO);
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("auth", Preference.GetPreference(MyMoneyActivity.this, "auth"));
		params.put("uid", Preference.GetPreference(MyMoneyActivity.this, "id"));
		L.d("url==" + url);
		L.d("uid==" + Preference.GetPreference(MyMoneyActivity.this, "id"));

		thread.thread(url, params);
	}

	/**
	 * Expects a JSON array string and maps each element to a UserBillInfo through JsonDealTool. A
	 * non-empty list gets a new MyMoneyAdapter and hides the tv_moneyinfo message, while an empty
	 * one shows that message. A JSONException stops processing and is only printed.
	 */
	public void setData(String json) {
		listInfo = new ArrayList<UserBillInfo>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			System.out.println("jsonarray.length()==" + jsonarray.length());
			for (int i = 0; i < jsonarray.length(); i++) {
				UserBillInfo info = JsonDealTool.json2Bean(
						jsonarray.getString(i), UserBillInfo.class);
				listInfo.add(info);
			}
			if (listInfo.size() > 0) {
				tv_moneyinfo.setVisibility(View.GONE);
				System.out.println("listInfo.size()==" + listInfo.size());
				MyMoneyAdapter adapter = new MyMoneyAdapter(MyMoneyActivity.this,
						listInfo);
				listview.setAdapter(adapter);
			} else {
				tv_moneyinfo.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Hiding first means the dialog closes for every reply, including failures and null
			// results.
			dial.hide();
			String result = msg.getData().getString("result");
			L.d(tag, result);
			String resultmsg = "";
			String resultcode = "";
			String resultdata = "";
			// With a null result all three fields stay empty, so the code check fails and the
			// toast shows an empty message.
			if (result != null) {

				try {
					resultmsg = JsonDealTool.getOnedata(result, "msg");
					resultcode = JsonDealTool.getOnedata(result, "code");
					resultdata = JsonDealTool.getOnedata(result, "data");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			switch (msg.what) {
			case RESULT_INFO_OK://我的账单
				L.d(" 获取账单信息", resultmsg);
				if ("200".equals(resultcode)) {
					try {
						// data must be an object whose total holds income, expenditure, balance
						// and integral, and whose list holds the bill array. A missing key throws
						// part way through, leaving any labels already set.
						JSONObject wallet = new JSONObject(resultdata);
						JSONObject total = new JSONObject(wallet.getString("total"));
						tv_income
								.setText(total.getString("income") + "/元");
						tv_outlay.setText(total
								.getString("expenditure") + "/元");
						balance = total.getString("balance");
						tv_balance.setText(balance + "/元");
						tv_integral.setText(total.getString("integral") + "/分");
						setData(wallet.getString("list"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MyMoneyActivity.this, resultmsg,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:// 返回
			finish();
			break;
		case R.id.tv_getmoey://我要提现
			Intent it = new Intent();
			it.setClass(MyMoneyActivity.this, MoneyGetActivity.class);
			it.putExtra("balance", balance);
			startActivity(it);
			
			break;
		case R.id.rl_income://收入页面
			Intent intent = new Intent();
			intent.setClass(MyMoneyActivity.this, MyMoneyIncomeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
