/*
 * Lets a user rate an order with four rows of five check boxes plus a written comment, then posts
 * the rating to the comments endpoint. CheckBoxListener makes each row act like a star bar: it
 * checks every box up to the tapped one, so getNum's count of checked boxes is the rating.
 * submitData sends three of those counts together with the comment, the order id from the
 * launching intent, and the stored auth and user id. It sends them through a getDateThreadNodialog
 * that reports back to handler with what 200 or -500. The handler reads msg and code from the
 * reply and closes the screen only when the code is "200".
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.thread.getDateThreadNodialog;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.MyImageLoader;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.XCRoundRectImageView;
import com.pritedor.app.tools.getTimeBase;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 评价Activity
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {

	TextView name, school, money;
	XCRoundRectImageView myphoto;
	ImageView xuli;
	EditText et;
	Button bt_return;
	TextView tv_save;
	EduShareApplication eduApp;
	CheckBox cb_count1, cb_count2, cb_count3, cb_count4, cb_count5;
	CheckBox cb_time1, cb_time2, cb_time3, cb_time4, cb_time5;
	CheckBox cb_Patience1, cb_Patience2, cb_Patience3, cb_Patience4,
			cb_Patience5;
	CheckBox cb_level1, cb_level2, cb_level3, cb_level4, cb_level5;
	int levelNum, loveNum, timeNum;

	/**
	 * Each list holds one row's boxes in order 1 to 5, so a list index is the rating minus one;
	 * CheckBoxListener and getNum both rely on that order.
	 */
	List<CheckBox> listCount = new ArrayList<CheckBox>();
	List<CheckBox> listTime = new ArrayList<CheckBox>();
	List<CheckBox> listPatience = new ArrayList<CheckBox>();
	List<CheckBox> listLevel = new ArrayList<CheckBox>();
	/** 订单id */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		// Passed on unchanged as the cid request parameter.
		orderId = getIntent().getStringExtra("orderId");
		initView();
	}

	public void initView() {
		name = (TextView) findViewById(R.id.evaluation_name);
		name.setText(getIntent().getStringExtra("name"));
		myphoto = (XCRoundRectImageView) findViewById(R.id.evaluation_myphoto);
		String photo = getIntent().getStringExtra("bimg");
		System.out.println("咨询师头像：" + photo);
		if (!TextUtils.isEmpty(photo)) {
			// The avatar is loaded only when the intent carries a non-empty image address;
			// otherwise the layout's default image stays.
			mImageLoader.DisplayImage(photo, myphoto, false);
		}
		et = (EditText) findViewById(R.id.evaluation_editText);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		bt_return = (Button) findViewById(R.id.bt_return);
		bt_return.setOnClickListener(this);

		cb_count1 = (CheckBox) findViewById(R.id.cb_count1);
		cb_count2 = (CheckBox) findViewById(R.id.cb_count2);
		cb_count3 = (CheckBox) findViewById(R.id.cb_count3);
		cb_count4 = (CheckBox) findViewById(R.id.cb_count4);
		cb_count5 = (CheckBox) findViewById(R.id.cb_count5);
		// Every box gets its own listener instance, but the listener keeps no state; it works only
		// on the outer activity's row lists.
		cb_count1.setOnClickListener(new CheckBoxListener());
		cb_count2.setOnClickListener(new CheckBoxListener());
		cb_count3.setOnClickListener(new CheckBoxListener());
		cb_count4.setOnClickListener(new CheckBoxListener());
		cb_count5.setOnClickListener(new CheckBoxListener());
		listCount.add(cb_count1);
		listCount.add(cb_count2);
		listCount.add(cb_count3);
		listCount.add(cb_count4);
		listCount.add(cb_count5);

		cb_time1 = (CheckBox) findViewById(R.id.cb_time1);
		cb_time2 = (CheckBox) findViewById(R.id.cb_time2);
		cb_time3 = (CheckBox) findViewById(R.id.cb_time3);
		cb_time4 = (CheckBox) findViewById(R.id.cb_time4);
		cb_time5 = (CheckBox) findViewById(R.id.cb_time5);
		cb_time1.setOnClickListener(new CheckBoxListener());
		cb_time2.setOnClickListener(new CheckBoxListener());
		cb_time3.setOnClickListener(new CheckBoxListener());
		cb_time4.setOnClickListener(new CheckBoxListener());
		cb_time5.setOnClickListener(new CheckBoxListener());
		listTime.add(cb_time1);
		listTime.add(cb_time2);
		listTime.add(cb_time3);
		listTime.add(cb_time4);
		listTime.add(cb_time5);

		cb_Patience1 = (CheckBox) findViewById(R.id.cb_Patience1);
		cb_Patience2 = (CheckBox) findViewById(R.id.cb_Patience2);
		cb_Patience3 = (CheckBox) findViewById(R.id.cb_Patience3);
		cb_Patience4 = (CheckBox) findViewById(R.id.cb_Patience4);
		cb_Patience5 = (CheckBox) findViewById(R.id.cb_Patience5);
		cb_Patience1.setOnClickListener(new CheckBoxListener());
		cb_Patience2.setOnClickListener(new CheckBoxListener());
		cb_Patience3.setOnClickListener(new CheckBoxListener());
		cb_Patience4.setOnClickListener(new CheckBoxListener());
		cb_Patience5.setOnClickListener(new CheckBoxListener());
		listPatience.add(cb_Patience1);
		listPatience.add(cb_Patience2);
		listPatience.add(cb_Patience3);
		listPatience.add(cb_Patience4);
		listPatience.add(cb_Patience5);

		cb_level1 = (CheckBox) findViewById(R.id.cb_level1);
		cb_level2 = (CheckBox) findViewById(R.id.cb_level2);
		cb_level3 = (CheckBox) findViewById(R.id.cb_level3);
		cb_level4 = (CheckBox) findViewById(R.id.cb_level4);
		cb_level5 = (CheckBox) findViewById(R.id.cb_level5);
		cb_level1.setOnClickListener(new CheckBoxListener());
		cb_level2.setOnClickListener(new CheckBoxListener());
		cb_level3.setOnClickListener(new CheckBoxListener());
		cb_level4.setOnClickListener(new CheckBoxListener());
		cb_level5.setOnClickListener(new CheckBoxListener());
		listLevel.add(cb_level1);
		listLevel.add(cb_level2);
		listLevel.add(cb_level3);
		listLevel.add(cb_level4);
		listLevel.add(cb_level5);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.tv_save:

			submitData();
			break;
		default:
			break;
		}
	}

	/**
	 * Counts the checked boxes in a row and returns the count as a decimal string. For example,
	 * boxes 1 to 3 checked gives "3", and an untouched row gives "0".
	 */
	public String getNum(List<CheckBox> list) {
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				num++;
			}
		}
		return num + "";
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		String contentText = et.getText().toString().trim();
		// An empty comment after trimming only shows a toast, and no request is made.
		if (TextUtils.isEmpty(contentText)) {
			Toast.makeText(EvaluationActivity.this, "请填写评论内容", Toast.LENGTH_SHORT)
					.show();
		} else {
			eduApp = (EduShareApplication) getApplication();
			String url = "https://api.edu-service.example/index.php/comments/winput/";
			String times = getTimeBase.getDay();
			// Same token scheme as the other requests: the MD5 of the action prefix, the current
			// day string and the salt.
			String api_token = "commentswinput" + times + "YOUR_API_SALT";
			api_token = TestMD5.md5(api_token);
			// The thread is given this activity's handler plus the two what codes, 200 and -500,
			// that the handler switches on.
			getDateThreadNodialog thread = new getDateThreadNodialog(this,
					handler, 200, -500);
			AjaxParams params = new AjaxParams();
			params.put("api_token", api_token);
			params.put("auth", Preference.GetPreference(this, "auth"));
			params.put("uid", Preference.getId(this));
			params.put("cid", orderId);
			// The time, level and patience rows go out as kts, pls and pds.
			params.put("kts", getNum(listTime));
			params.put("pls", getNum(listLevel));
			params.put("pds", getNum(listPatience));
			params.put("content", contentText);
			// These log lines recompute the counts; nothing changes between the put calls and
			// here, so they match what is sent.
			L.d("url", url);
			L.d("uid", Preference.getId(this));
			L.d("cid", orderId);
			L.d("kts", getNum(listTime));
			L.d("pls", getNum(listLevel));
			L.d("pds", getNum(listPatience));
			L.d("content", contentText);
			thread.thread(url, params);
		}
	}

	/**
	 * The Handler is built during field initialization on the UI thread, so handleMessage runs
	 * there and can show toasts and finish the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			L.d("评价页面", result);
			String rusultMsg = "";
			String rusultCode = "";

			// If parsing fails, msg and code stay empty, so a 200 message then shows an empty
			// toast and the screen stays open.
			try {
				rusultMsg = JsonDealTool.getOnedata(result, "msg");
				rusultCode = JsonDealTool.getOnedata(result, "code");
				JsonDealTool.getOnedata(result, "data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {

			case 200:
				// The server code is compared as a string. A transport success whose body code is
				// not "200" still shows the server's msg but keeps the screen open.
				if ("200".equals(rusultCode)) {
					L.d("评价成功", rusultMsg);
					Toast.makeText(EvaluationActivity.this, rusultMsg,
							Toast.LENGTH_SHORT).show();
					EvaluationActivity.this.finish();
				} else {
					Toast.makeText(EvaluationActivity.this, rusultMsg,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case -500:
				L.d("评价失败", rusultMsg);
				Toast.makeText(EvaluationActivity.this, "评价失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * As a field initializer this runs when the activity is constructed, before onCreate, so it is
	 * ready by the time initView uses it.
	 */
	private MyImageLoader mImageLoader = new MyImageLoader(this);

	/**
	 * 点击某个选项时，勾选同组中它及它之前的所有选项，取消之后的选项
	 */
	class CheckBoxListener implements View.OnClickListener {

		/**
		 * Scans the rows in order and stops at the first row that holds the tapped box. For
		 * example, a tap on the third time box (index 2) checks time boxes 0 to 2 and unchecks 3
		 * and 4, so getNum(listTime) returns "3". A tap on a box that was already checked toggles
		 * it off, and then this loop sets it back on, so once a row has been touched it can't
		 * return to zero.
		 */
		@Override
		public void onClick(View v) {
			for (int i = 0; i < listCount.size(); i++) {
				int num;
				if (v.equals(listCount.get(i))) {
					num = i;
					for (int j = 0; j < listCount.size(); j++) {
						if (j <= num) {
							listCount.get(j).setChecked(true);
						} else {
							listCount.get(j).setChecked(false);
						}
					}
					// Returning here keeps the rows below from being scanned after a match.
					return;
				}
			}
			for (int i = 0; i < listTime.size(); i++) {
				int num;
				if (v.equals(listTime.get(i))) {
					num = i;
					for (int j = 0; j < listTime.size(); j++) {
						if (j <= num) {
							listTime.get(j).setChecked(true);
						} else {
							listTime.get(j).setChecked(false);
						}
					}
					return;
				}
			}
			for (int i = 0; i < listPatience.size(); i++) {
				int num;
				if (v.equals(listPatience.get(i))) {
					num = i;
					for (int j = 0; j < listPatience.size(); j++) {
						if (j <= num) {
							listPatience.get(j).setChecked(true);
						} else {
							listPatience.get(j).setChecked(false);
						}
					}
					return;
				}
			}
			for (int i = 0; i < listLevel.size(); i++) {
				int num;
				if (v.equals(listLevel.get(i))) {
					num = i;
					for (int j = 0; j < listLevel.size(); j++) {
						if (j <= num) {
							listLevel.get(j).setChecked(true);
						} else {
							listLevel.get(j).setChecked(false);
						}
					}
					return;
				}
			}
		}

	}
}
