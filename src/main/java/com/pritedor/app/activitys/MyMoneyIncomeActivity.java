/*
 * Shows wallet bills of type income: one request fetches the whole wallet, and the handler keeps
 * only entries whose t equals "1".
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.MyMoneyAdapter;
import com.pritedor.app.beans.UserBillInfo;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入记录：钱包账单中的收入（t为1）
 */
public class MyMoneyIncomeActivity extends BaseActivity implements View.OnClickListener {
	private final int RESULT_INFO_OK = 10, RESULT_NO = -10;
	private ListView listview;
	private TextView tv_moneyinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneyincome);
		Button bt_return = (Button) findViewById(R.id.bt_return);
		bt_return.setOnClickListener(this);
		tv_moneyinfo = (TextView) findViewById(R.id.tv_moneyinfo);
		listview = (ListView) findViewById(R.id.listview);
		getInfo();
	}

	public void getInfo() {
		String url = "https://api.campus-app.example/index.php/order/wallet/";
		// The token hashes the route name, the current day and a fixed suffix, then goes out with
		// the auth and uid preferences.
		String api_token = "orderwallet" + getTimeBase.getDay() + "YOUR_API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("auth", Preference.GetPreference(this, "auth"));
		params.put("uid", Preference.getId(this));
		// Runs without a loading dialog; the handler gets RESULT_INFO_OK with the body, or
		// RESULT_NO on failure.
		new getDateThreadNodialog(this, handler, RESULT_INFO_OK, RESULT_NO).thread(url, params);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == RESULT_NO) {
				Toast.makeText(MyMoneyIncomeActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			String result = msg.getData().getString("result");
			try {
				// A non-200 code shows the server's message and leaves the list empty.
				if (!"200".equals(JsonDealTool.getOnedata(result, "code"))) {
					Toast.makeText(MyMoneyIncomeActivity.this, JsonDealTool.getOnedata(result, "msg"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// data is an object whose list array holds the bills as JSON strings.
				JSONArray list = new JSONObject(JsonDealTool.getOnedata(result, "data")).getJSONArray("list");
				List<UserBillInfo> incomes = new ArrayList<UserBillInfo>();
				for (int i = 0; i < list.length(); i++) {
					UserBillInfo info = JsonDealTool.json2Bean(list.getString(i), UserBillInfo.class);
					// Bills with any other t, or none, are skipped.
					if ("1".equals(info.getT())) {
						incomes.add(info);
					}
				}
				// The empty-state text appears only when no income bill remains after filtering.
				tv_moneyinfo.setVisibility(incomes.isEmpty() ? View.VISIBLE : View.GONE);
				listview.setAdapter(new MyMoneyAdapter(MyMoneyIncomeActivity.this, incomes));
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the screen keeps its previous state.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_return) {
			finish();
		}
	}
}
