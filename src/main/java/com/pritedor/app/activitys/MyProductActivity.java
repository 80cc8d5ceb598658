/*
 * Shows the current user's list of custom services. Each time the screen starts, it posts the user
 * id with a day-based MD5 token to the list endpoint, and a background BaseDatePostThread reports
 * back through mHandler. The handler reads code, data and msg from the JSON reply. A success with
 * code 200 hands data to setDate, which rebuilds proList and attaches a fresh MyProductAdapter;
 * any failure hides the list and shows emptyText. The add button opens MyProductInfoActivity in
 * add mode, and because loading happens in onStart the list is fetched again when that screen
 * closes.
 */
package com.pritedor.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.HomeSchoolGridAdapter;
import com.pritedor.app.adapters.MyProductAdapter;
import com.pritedor.app.beans.ProductInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 定制服务列表
 */
public class MyProductActivity extends Activity implements OnClickListener {

	private ListView listview;
	private HomeSchoolGridAdapter adapter;
	/**
	 * Backing list for the adapter; setDate clears it first, so repeated loads replace entries
	 * instead of appending to them.
	 */
	private List<ProductInfo> proList = new ArrayList<ProductInfo>();
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproduct);
		initView();
	}

	private void initView() {
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		button_fanhui.setOnClickListener(this);
		Button button_addProduct = (Button) findViewById(R.id.button_addProduct);
		button_addProduct.setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.emptyText);
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refetches the list every time the screen becomes
		// visible again, for example after MyProductInfoActivity finishes an add, edit or delete.
		initDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;
		case R.id.button_addProduct:
			Intent it = new Intent(MyProductActivity.this,
					MyProductInfoActivity.class);
			// Only type is passed, so MyProductInfoActivity opens with empty fields, a hidden
			// delete button and no cid extra.
			it.putExtra("type", "add");
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	public void initDate() {
		String url = "https://api.example-service.example/index.php/customized/clist/";
		String time = getTimeBase.getDay();
		// The token is the MD5 of the endpoint name, the value from getTimeBase.getDay() and a
		// fixed suffix, so it changes whenever that day value changes.
		String api_token = "customizedclist" + time + "API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("cuid", Preference.getId(MyProductActivity.this));
		LoadDialogDao dial = new LoadDialogDao(MyProductActivity.this, "加载中...");
		// 200 and -500 are the message codes the thread delivers for success and failure; they
		// must match the cases in mHandler.
		BaseDatePostThread teachThread = new BaseDatePostThread(
				MyProductActivity.this, mHandler, dial, params, 200, -500);
		teachThread.thread(url);

	}

	/**
	 * 数据通讯mhandler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			L.d("添加展示我的产品result", result);
			// With these empty defaults, a reply that fails to parse leaves code empty and falls
			// into the non-200 branch instead of comparing against null.
			String code = "", data = "", msgs = "";
			try {

				code = JsonDealTool.getOnedata(result, "code");
				data = JsonDealTool.getOnedata(result, "data");
				msgs = JsonDealTool.getOnedata(result, "msg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			switch (msg.what) {
			case -500:
				Toast.makeText(MyProductActivity.this, "数据请求失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				listview.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				break;
			case 200:
				System.out.println("定制服务=======" + data);
				L.d("定制服务", data);
				// A delivered reply can still carry a server error; only code 200 is treated as
				// data, and otherwise the server's msg is shown.
				if (code.equals("200")) {
					setDate(data);
				} else {
					Toast.makeText(MyProductActivity.this, msgs,
							Toast.LENGTH_SHORT).show();
					listview.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				}
				break;

			default:

				break;
			}
		}
	};

	/**
	 * 设置数据
	 */
	public void setDate(String date) {
		proList.clear();
		try {
			// If the array or any element fails to parse, the catch shows the empty state; entries
			// added before the failure stay in proList, but no adapter is set.
			String[] arrayStr = JsonDealTool.getArray(date);
			for (int i = 0; i < arrayStr.length; i++) {
				ProductInfo info = JsonDealTool.json2Bean(arrayStr[i],
						ProductInfo.class);
				proList.add(info);
			}
			if (proList.size() > 0) {
				listview.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				listview.setAdapter(new MyProductAdapter(MyProductActivity.this,
						proList));
			} else {
				listview.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			listview.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

}
