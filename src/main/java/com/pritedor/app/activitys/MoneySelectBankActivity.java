/*
 * Lists the user's bound bank cards and lets the user add, delete or pick one. All three server
 * calls go through post(), which adds the daily token, uid and auth, and report to mHandler with
 * LIST_OK, ADD_OK or DEL_OK, or FAIL. A successful add or delete reloads the list from the server
 * instead of editing it locally. Tapping a card returns its id, holder and bank name with
 * RESULT_OK and closes the screen.
 */
package com.pritedor.app.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.beans.BankInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 选择提现银行卡：列出、添加、删除绑定的银行卡，选中的卡把bankid、username、bankname交回提现页面
 */
public class MoneySelectBankActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Choices for the add dialog's spinner; the selected string is sent as bankname.
	 */
	private static final String[] BANKS = { "中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行", "交通银行" };
	private final int LIST_OK = 100, ADD_OK = 200, DEL_OK = 300, FAIL = -100;
	private ListView listview;
	private TextView selectbank_text;
	private List<BankInfo> banks = new ArrayList<BankInfo>();
	private Dialog addDialog;
	private EditText et_name, et_number;
	private Spinner spinner_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneyselectbank);
		findViewById(R.id.bt_return).setOnClickListener(this);
		findViewById(R.id.money_tv_add).setOnClickListener(this);
		selectbank_text = (TextView) findViewById(R.id.selectbank_text);
		listview = (ListView) findViewById(R.id.selectbank_listview);
		listview.setOnItemClickListener(this);
		// The list is fetched on open; until it arrives the list view has no adapter.
		getBanks();
	}

	private void post(String route, AjaxParams params, int ok) {
		// The token hashes "user", the route, the current day and a fixed suffix; the route also
		// names the last path segment of the request, e.g. bankinfo for the list.
		params.put("api_token", TestMD5.md5("user" + route + getTimeBase.getDay() + "SALT_PLACEHOLDER"));
		params.put("uid", Preference.getId(this));
		params.put("auth", Preference.GetPreference(this, "auth"));
		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		new BaseDatePostThread(this, mHandler, dial, params, ok, FAIL)
				.thread("https://api.vendor-app.example/index.php/user/" + route + "/");
	}

	private void getBanks() {
		post("bankinfo", new AjaxParams(), LIST_OK);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.money_tv_add:
			showAddDialog();
			break;
		case R.id.tv_add_submit:
			// Both name and card number must be non-empty after trimming.
			String name = et_name.getText().toString().trim();
			String number = et_number.getText().toString().trim();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
				Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
				return;
			}
			AjaxParams params = new AjaxParams();
			params.put("username", name);
			params.put("banknum", number);
			params.put("bankname", (String) spinner_bank.getSelectedItem());
			post("bankcard", params, ADD_OK);
			break;
		default:
			break;
		}
	}

	private void showAddDialog() {
		View view = View.inflate(this, R.layout.activity_moneyaddbank, null);
		// A new dialog is built on each open, and the field references are replaced with its
		// views.
		addDialog = new Dialog(this, R.style.dialog);
		addDialog.setContentView(view);
		et_name = (EditText) view.findViewById(R.id.et_name);
		et_number = (EditText) view.findViewById(R.id.et_number);
		spinner_bank = (Spinner) view.findViewById(R.id.spinner_bank);
		spinner_bank.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, BANKS));
		view.findViewById(R.id.tv_add_submit).setOnClickListener(this);
		view.findViewById(R.id.bt_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		addDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes banks directly, matching the adapter's order.
		BankInfo info = banks.get(position);
		Intent data = new Intent();
		data.putExtra("bankid", info.getId());
		data.putExtra("username", info.getUsername());
		data.putExtra("bankname", info.getBankname());
		setResult(RESULT_OK, data);
		finish();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FAIL) {
				Toast.makeText(MoneySelectBankActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			String result = msg.getData().getString("result");
			try {
				// Any non-200 code shows the server's message and leaves the list as it is.
				if (!"200".equals(JsonDealTool.getOnedata(result, "code"))) {
					Toast.makeText(MoneySelectBankActivity.this, JsonDealTool.getOnedata(result, "msg"),
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == LIST_OK) {
					setBanks(JsonDealTool.getOnedata(result, "data"));
				} else {
					// Only an add has a dialog to close; add and delete both end by fetching the
					// list again.
					if (msg.what == ADD_OK) {
						addDialog.dismiss();
					}
					getBanks();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private void setBanks(String data) throws JSONException {
		// The list is rebuilt from the response, and the empty-state text shows only when no card
		// came back.
		banks.clear();
		for (String item : JsonDealTool.getArray(data)) {
			banks.add(JsonDealTool.json2Bean(item, BankInfo.class));
		}
		selectbank_text.setVisibility(banks.isEmpty() ? View.VISIBLE : View.GONE);
		// A fresh adapter is set each time instead of notifying the old one.
		listview.setAdapter(new BankAdapter());
	}

	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MoneySelectBankActivity.this, R.layout.item_money_selectbank, null);
			}
			final BankInfo info = banks.get(position);
			// Only the last four digits are shown: 12345678 gives 5678; a number shorter than four
			// digits is shown whole because of Math.max.
			String num = info.getBanknum();
			((TextView) convertView.findViewById(R.id.tv_bank)).setText(info.getBankname() + " " + info.getUsername());
			((TextView) convertView.findViewById(R.id.tv_banknum)).setText("尾号" + num.substring(Math.max(0, num.length() - 4)));
			Button button_del = (Button) convertView.findViewById(R.id.button_del);
			// The listener is replaced on every bind, so a recycled row deletes the card it now
			// shows.
			button_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AjaxParams params = new AjaxParams();
					params.put("bid", info.getId());
					post("bank_del", params, DEL_OK);
				}
			});
			return convertView;
		}
	}
}
