/*
 * Shows the evaluation of one order and lets its teacher reply to it. onCreate reads four intent
 * extras. initView uses the isreply and iscomment flags to choose which sections are visible, then
 * getData posts the order id to the comments endpoint. On a "200" code the data object goes to
 * initData, which ticks the star rows and fills in the reviewer and the first reply. upload sends
 * the teacher's reply text and closes the screen once the server accepts it.
 */
package com.pritedor.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritedor.app.R;
import com.pritedor.app.beans.ReplyInfo;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.L;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.MyImageLoader;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.XCRoundRectImageView;
import com.pritedor.app.tools.getTimeBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookEvaluationActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Each rating category is a row of five checkboxes used as stars, ticked from the left.
	 */
	CheckBox cb_count1, cb_count2, cb_count3, cb_count4, cb_count5;
	CheckBox cb_time1, cb_time2, cb_time3, cb_time4, cb_time5;
	CheckBox cb_Patience1, cb_Patience2, cb_Patience3, cb_Patience4,
			cb_Patience5;
	CheckBox cb_level1, cb_level2, cb_level3, cb_level4, cb_level5;

	/**
	 * Each list holds its row in star order, with index 0 as the first star, so that setChecked
	 * can tick a prefix of the list.
	 */
	List<CheckBox> listCount = new ArrayList<CheckBox>();
	List<CheckBox> listTime = new ArrayList<CheckBox>();
	List<CheckBox> listPatience = new ArrayList<CheckBox>();
	List<CheckBox> listLevel = new ArrayList<CheckBox>();

	private TextView teacher_name, teacher_content, user_time, user_name,
			user_content;
	private EditText et_suggest;

	private XCRoundRectImageView user_photo;
	private MyImageLoader mImageLoader = new MyImageLoader(this);

	private TextView text_empty;

	private String orderId, teacherId, isreply, iscomment; // iscomment 0 未评价
															// 1 已评价 isreply
															// 0 未回复 1已回复

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookevaluation2);

		// All four extras must be read before initView, because its visibility branch compares
		// isreply, iscomment and teacherId.
		isreply = getIntent().getStringExtra("isreply");
		iscomment = getIntent().getStringExtra("iscomment");
		orderId = getIntent().getStringExtra("orderId");
		teacherId = getIntent().getStringExtra("teacherId");

		initView();
		// getData has to come after initView, because its response handler calls initData, which
		// writes into the views and checkbox lists set up there.
		getData();
	}

	private void initView() {
		ImageView bt_return = (ImageView) findViewById(R.id.bt_return);
		TextView tv_save = (TextView) findViewById(R.id.tv_save);

		bt_return.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		teacher_name = (TextView) findViewById(R.id.teacher_name);
		teacher_content = (TextView) findViewById(R.id.teacher_content);
		et_suggest = (EditText) findViewById(R.id.evaluation_editText);

		LinearLayout ll_huifu = (LinearLayout) findViewById(R.id.ll_huifu);
		LinearLayout ll_jianyi = (LinearLayout) findViewById(R.id.ll_jianyi);
		LinearLayout linear_pingjia = (LinearLayout) findViewById(R.id.linear_pingjia);
		text_empty = (TextView) findViewById(R.id.text_empty);

		// Only three flag combinations are handled. Any other combination, including null extras
		// or iscomment "0" with isreply "1", leaves every section at its layout default.
		if ("0".equals(iscomment) && "0".equals(isreply)) {
			tv_save.setVisibility(View.GONE);
			linear_pingjia.setVisibility(View.GONE);
			ll_huifu.setVisibility(View.GONE);
			ll_jianyi.setVisibility(View.GONE);
			text_empty.setVisibility(View.VISIBLE);
		} else if ("1".equals(iscomment) && "0".equals(isreply)) {

			// When the id from Preference.getId equals this order's teacherId, the screen shows
			// the suggestion editor and save button. Otherwise it shows the evaluation with a "no
			// reply yet" placeholder.
			if (Preference.getId(this).equals(teacherId)) {
				tv_save.setVisibility(View.VISIBLE);
				linear_pingjia.setVisibility(View.VISIBLE);
				ll_huifu.setVisibility(View.GONE);
				ll_jianyi.setVisibility(View.VISIBLE);
				text_empty.setVisibility(View.GONE);
			} else {
				linear_pingjia.setVisibility(View.VISIBLE);
				tv_save.setVisibility(View.GONE);
				ll_huifu.setVisibility(View.GONE);
				ll_jianyi.setVisibility(View.GONE);
				text_empty.setVisibility(View.VISIBLE);
				text_empty.setText("暂无回复...");
			}

		} else if ("1".equals(iscomment) && "1".equals(isreply)) {
			tv_save.setVisibility(View.GONE);
			linear_pingjia.setVisibility(View.VISIBLE);
			ll_huifu.setVisibility(View.VISIBLE);
			ll_jianyi.setVisibility(View.GONE);
			text_empty.setVisibility(View.GONE);
		}

		user_time = (TextView) findViewById(R.id.user_time);
		user_photo = (XCRoundRectImageView) findViewById(R.id.user_photo);
		user_name = (TextView) findViewById(R.id.user_name);
		user_content = (TextView) findViewById(R.id.user_content);

		cb_count1 = (CheckBox) findViewById(R.id.cb_count1);
		cb_count2 = (CheckBox) findViewById(R.id.cb_count2);
		cb_count3 = (CheckBox) findViewById(R.id.cb_count3);
		cb_count4 = (CheckBox) findViewById(R.id.cb_count4);
		cb_count5 = (CheckBox) findViewById(R.id.cb_count5);
		// The insertion order here sets the star order that setChecked depends on.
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
		listLevel.add(cb_level1);
		listLevel.add(cb_level2);
		listLevel.add(cb_level3);
		listLevel.add(cb_level4);
		listLevel.add(cb_level5);
	}

	/**
	 * Ticks the first min(num, size) boxes. For a five-box row, 3 ticks indices 0 to 2, 7 ticks
	 * all five, and 0 or a negative number ticks none. Boxes are never unchecked, so a second call
	 * cannot lower the count already shown.
	 */
	public void setChecked(List<CheckBox> list, int num) {
		int count = Math.min(num, list.size());
		for (int i = 0; i < count; i++) {
			list.get(i).setChecked(true);
		}
	}

	/**
	 * Maps the keys ave, kts, pls and pds onto the count, time, level and patience rows. A missing
	 * or non-integer key throws JSONException, which skips every field after it.
	 */
	public void initData(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			setChecked(listCount, obj.getInt("ave"));
			setChecked(listTime, obj.getInt("kts"));
			setChecked(listLevel, obj.getInt("pls"));
			setChecked(listPatience, obj.getInt("pds"));
			String time = obj.getString("time");
			String image = obj.getString("image");
			user_name.setText(obj.getString("nickname"));
			user_content.setText(obj.getString("content"));
			// An empty image string skips the loader and leaves the photo view as laid out.
			if (!TextUtils.isEmpty(image))
				mImageLoader.DisplayImage(image, user_photo, false);
			if (!TextUtils.isEmpty(time))
				user_time.setText(toStrDate(time));

			// replylist is read only when isreply is "1". The value is fetched as a string and
			// reparsed into a JSONArray.
			if ("1".equals(isreply)) {
				JSONArray array = new JSONArray(obj.getString("replylist"));
				// only the first reply is shown
				if (null != array && array.length() != 0) {
					System.out.println("咨询师回复消息===="
							+ array.getString(0));
					ReplyInfo info = JsonDealTool.json2Bean(
							array.getString(0), ReplyInfo.class);
					teacher_name.setText(info.getNickname() + ": ");
					teacher_content.setText(info.getContent());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends three zeros to turn a seconds timestamp into milliseconds, so "1500000000" becomes
	 * 1500000000000 ms, then formats it as "yyyy-MM-dd HH:mm" in the device's default time zone. A
	 * non-numeric value throws NumberFormatException.
	 */
	public String toStrDate(String date) {
		date = date + "000";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		date = sdf.format(new Date(Long.parseLong(date)));
		L.d("时间戳转换为日期格式", date);
		return date;
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen, and tv_save, visible only to the teacher case,
		// submits the reply.
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.tv_save:
			upload();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a loading dialog and posts cid with a per-day token. On success it hands the "data"
	 * object, as a string, to initData. Every callback path hides the dialog.
	 */
	public void getData() {
		final LoadDialogDao dial = new LoadDialogDao(this, "加载中...");
		dial.show();

		String url = "https://api.service.example/index.php/comments/spec/";
		// 获取当前日期
		String time = getTimeBase.getDay();
		// The token is the MD5 of the endpoint name, the value returned by getTimeBase.getDay()
		// and a fixed suffix. upload builds its token the same way with "commentswreply", so the
		// two tokens differ only in that prefix.
		String api_token = "commentsspec" + time + "API_TOKEN_SALT";
		RequestParams params = new RequestParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("cid", orderId);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// JsonHttpResponseHandler calls this overload when the error body parses as a JSON
				// object. errorResponse can still be null, hence the check before reading "msg".
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide();
				if (errorResponse != null) {
					try {
						L.d("获取评论失败", errorResponse.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// This overload fires when the error body is not a JSON object, so only the dialog is
			// hidden.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				dial.hide();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dial.hide();
				L.d("获取评论", response.toString());
				try {
					// org.json's getString turns a numeric code into text, so both 200 and "200"
					// in the response match this check.
					if ("200".equals(response.getString("code"))) {
						L.d("成功信息", response.getString("data"));
						initData(response.getString("data"));
					} else {
						L.d("获取评论失败", response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Empty or whitespace-only text is rejected with a toast before any dialog or request is made.
	 * The request carries the order id, the stored auth and id preferences, the three score fields
	 * and the trimmed content.
	 */
	private void upload() {
		String et_suggestText = et_suggest.getText().toString().trim();
		if (TextUtils.isEmpty(et_suggestText)) {
			Toast.makeText(LookEvaluationActivity.this, "请填写回复信息", Toast.LENGTH_SHORT).show();
			return;
		}
		final LoadDialogDao dial = new LoadDialogDao(this, "正在提交数据...");
		dial.show();

		String url = "https://api.service.example/index.php/comments/wreply/";
		// 获取当前日期
		String time = getTimeBase.getDay();
		String api_token = "commentswreply" + time + "API_TOKEN_SALT";
		RequestParams params = new RequestParams();
		params.put("api_token", TestMD5.md5(api_token));
		params.put("cid", orderId);
		params.put("auth", Preference.GetPreference(this, "auth"));
		params.put("uid", Preference.GetPreference(this, "id"));
		params.put("kts", 5);
		params.put("pds", 5);
		params.put("pls", 5);
		params.put("content", et_suggestText);
		System.out.println(url);
		System.out.println(orderId);
		System.out.println(Preference.GetPreference(this, "id"));
		System.out.println(et_suggestText);

		L.d("url", url);
		L.d("cid", orderId);
		L.d("uid", Preference.GetPreference(this, "id"));
		L.d("content", et_suggestText);

		AsyncHttpClient client = new AsyncHttpClient();
		// For this request every failure path toasts "reply failed", except the JSON error
		// overload, which toasts only when errorResponse is non-null.
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dial.hide();
				if (errorResponse != null) {
					try {
						L.d("回复评论失败", errorResponse.getString("msg"));
						Toast.makeText(LookEvaluationActivity.this, "回复失败，请稍后再试", Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				dial.hide();
				Toast.makeText(LookEvaluationActivity.this, "回复失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				dial.hide();
				try {
					L.d("提交回复", response.toString());
					if ("200".equals(response.getString("code"))) {
						Toast.makeText(LookEvaluationActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
						// A successful reply closes the screen, and none of its views are updated
						// in place.
						finish();
					} else {
						L.d("回复评论失败", response.getString("data"));
						// A non-"200" code logs the response's "data" field rather than "msg"
						// before showing the failure toast.
						Toast.makeText(LookEvaluationActivity.this, "回复失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
}
