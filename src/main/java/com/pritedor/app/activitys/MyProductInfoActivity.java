/*
 * Creates, edits or deletes one custom service, depending on the type extra. With type update it
 * fills the form from the intent extras and shows a delete button; with any other value it starts
 * blank. submit validates the form and posts the fields to the edit endpoint, while del posts only
 * the cid to the delete endpoint. Both run on a BaseDatePostThread that replies to the shared
 * mHandler, which tells the two requests apart by their message codes. The handler closes the
 * screen when the server answers with code 200, so the list screen reloads on return.
 */
package com.pritedor.app.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 我的产品编辑
 */
public class MyProductInfoActivity extends Activity implements OnClickListener {

	private EditText et_title, et_content, et_money, et_add_money, et_days,
			et_add_days;
	/**
	 * cid identifies the service being edited or deleted; it comes only from the intent, so in add
	 * mode it is null unless the caller supplied one.
	 */
	private String cid, type;
	private TextView tv_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproduct_info);
		// 从上个页面获取是是编辑还是添加
		type = getIntent().getStringExtra("type");
		cid = getIntent().getStringExtra("cid");
		initView();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_number = (TextView) findViewById(R.id.tv_number);

		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		et_money = (EditText) findViewById(R.id.et_money);
		et_days = (EditText) findViewById(R.id.et_days);
		et_add_money = (EditText) findViewById(R.id.et_add_money);
		et_add_days = (EditText) findViewById(R.id.et_add_days);
		Button button_del = (Button) findViewById(R.id.button_del);

		// Calling equals on the literal keeps a null type from throwing; null and add both fall
		// into the add branch.
		if ("update".equals(type)) {// 编辑
			tv_title.setText("编辑服务");
			button_del.setVisibility(View.VISIBLE);
			// The delete listener is registered only here, in edit mode.
			button_del.setOnClickListener(this);
			// 去到传过来的数据 填充编辑
			tv_number.setText(getIntent().getStringExtra("number"));
			et_title.setText(getIntent().getStringExtra("title"));
			et_content.setText(getIntent().getStringExtra("content"));
			et_money.setText(getIntent().getStringExtra("money"));
			et_days.setText(getIntent().getStringExtra("days"));
			et_add_money.setText(getIntent().getStringExtra("addmoney"));
			et_add_days.setText(getIntent().getStringExtra("adddays"));
		} else {// 添加
			tv_title.setText("添加服务");
			button_del.setVisibility(View.GONE);
		}

		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		button_fanhui.setOnClickListener(this);
		TextView text_submit = (TextView) findViewById(R.id.text_submit);
		text_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;
		case R.id.text_submit:
			submit();
			break;
		case R.id.button_del:
			del();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	public void submit() {
		String title = et_title.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		String money = et_money.getText().toString().trim();
		String days = et_days.getText().toString().trim();
		String add_money = et_add_money.getText().toString().trim();
		String add_days = et_add_days.getText().toString().trim();
		// An empty period becomes 0 before the completeness check, so days never fails that check;
		// the later comparison then rejects 0 unless the rush days are negative.
		if (TextUtils.isEmpty(days)) {
			days = "0";
		}
		// 判断是否是完整
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
				|| TextUtils.isEmpty(money) || TextUtils.isEmpty(days)) {
			Toast.makeText(this, "信息填写不完整", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The rush price and rush days are optional and default to 0 once the required fields
			// are present.
			if (TextUtils.isEmpty(add_money)) {
				add_money = "0";
			}
			if (TextUtils.isEmpty(add_days)) {
				add_days = "0";
			}
			try {
				// The normal period must be longer than the rush period: days 10 with rush days 3
				// passes, while days 5 with rush days 5 is rejected. If either value is not a
				// whole number, parsing throws, the check is skipped and the request is still
				// sent.
				int i_day = Integer.parseInt(days);
				int i_add_days = Integer.parseInt(add_days);
				if (i_day <= i_add_days) {
					Toast.makeText(this, "完成周期和加急天数设置不合理",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String url = "https://api.example-service.example/index.php/customized/edit/";
			String time = getTimeBase.getDay();
			String api_token = "customizededit" + time + "API_SALT";
			AjaxParams params = new AjaxParams();
			params.put("api_token", TestMD5.md5(api_token));
			// Adding and updating use the same edit endpoint, and the fields sent are identical;
			// the two differ only in the cid value.
			params.put("cid", cid);
			params.put("cuid", Preference.getId(this));
			params.put("title", title);
			params.put("content", content);
			params.put("price", money);
			params.put("c_days", days);
			params.put("u_price", add_money);
			params.put("u_days", add_days);
			LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
			BaseDatePostThread teachThread = new BaseDatePostThread(this,
					mHandler, dial, params, SUBMIT_OK, SUBMIT_FAIL);
			teachThread.thread(url);
		}

	}

	/**
	 * Message codes passed to BaseDatePostThread; each request gets its own pair so mHandler can
	 * tell a submit reply from a delete reply.
	 */
	private final int SUBMIT_OK = 100;
	private final int SUBMIT_FAIL = -100;
	private final int DEL_OK = 300;
	private final int DEL_FAIL = -300;

	/**
	 * 数据通讯mhandler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			L.d("编辑我的产品result", result);
			// Empty defaults mean an unparseable reply ends in the non-200 branch, which shows msg
			// (possibly empty) and keeps the screen open.
			String code = "", data = "", msgs = "";
			try {

				code = JsonDealTool.getOnedata(result, "code");
				data = JsonDealTool.getOnedata(result, "data");
				msgs = JsonDealTool.getOnedata(result, "msg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			switch (msg.what) {
			case SUBMIT_FAIL:
				Toast.makeText(MyProductInfoActivity.this, "数据请求失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case DEL_FAIL:
				Toast.makeText(MyProductInfoActivity.this, "数据请求失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case SUBMIT_OK:
				L.d("定制服务", data);
				// On code 200 the screen closes, and MyProductActivity refetches in its onStart;
				// any other code keeps the form open so the user can correct it.
				if (code.equals("200")) {
					Toast.makeText(MyProductInfoActivity.this, msgs,
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyProductInfoActivity.this, msgs,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case DEL_OK:
				L.d("定制服务", data);
				if (code.equals("200")) {
					Toast.makeText(MyProductInfoActivity.this, msgs,
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyProductInfoActivity.this, msgs,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:

				break;
			}
		}
	};

	/**
	 * 我的产品删除
	 */
	public void del() {
		// Deletion runs as soon as the button is tapped, with no confirmation, and sends only the
		// token and cid; the result arrives in mHandler under DEL_OK or DEL_FAIL.
		String url = "https://api.example-service.example/index.php/customized/del/";
		String time = getTimeBase.getDay();
		String api_token = "customizeddel" + time + "API_SALT";
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("cid", cid);

		LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		BaseDatePostThread teachThread = new BaseDatePostThread(this, mHandler,
				dial, params, DEL_OK, DEL_FAIL);
		teachThread.thread(url);
	}
}
