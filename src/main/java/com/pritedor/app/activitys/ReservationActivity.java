/*
 * Lets a user book the counselor named by the userid extra. It shows the next seven days from
 * today, loads that counselor's time slots for the checked day, and posts an order with the picked
 * slots and the chosen way. Every request goes through BaseDatePostThread back to mHandler, which
 * tells replies apart by what: 100 is the slot list, 200 the created order and 300 the payment
 * check. A successful order opens a pay dialog and reloads the slots. dayIndex is shared by the
 * day picker, the slot request and the order request, so both requests use the day currently
 * checked.
 */
package com.pritedor.app.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.adapters.ReservationGridViewAdapter;
import com.pritedor.app.beans.TimeInfo;
import com.pritedor.app.thread.BaseDatePostThread;
import com.pritedor.app.tools.JsonDealTool;
import com.pritedor.app.tools.LoadDialogDao;
import com.pritedor.app.tools.Preference;
import com.pritedor.app.tools.TestMD5;
import com.pritedor.app.tools.getTimeBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 预约咨询师（extras userid, teachername）：按天选空闲时间段和咨询方式，生成订单
 */
public class ReservationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Radio ids, label ids and days are matched by index, so index i in DAY_RADIOS, DAY_TEXTS and
	 * days all mean today plus i days.
	 */
	static final int[] DAY_RADIOS = { R.id.reservation_radio0, R.id.reservation_radio1, R.id.reservation_radio2,
			R.id.reservation_radio3, R.id.reservation_radio4, R.id.reservation_radio5, R.id.reservation_radio6 };
	static final int[] DAY_TEXTS = { R.id.reservation_textView1, R.id.reservation_textView2, R.id.reservation_textView3,
			R.id.reservation_textView4, R.id.reservation_textView5, R.id.reservation_textView6, R.id.reservation_textView7 };
	/**
	 * getWay returns 1, 2 or 3, so WAYS[getWay() - 1] maps way 1 to the first entry.
	 */
	static final String[] WAYS = { "文字", "语音", "视频" };

	String userid, teachername;
	/**
	 * Dates as yyyy-MM-dd, filled in onCreate; days[0] is today.
	 */
	String[] days = new String[7];
	/**
	 * Index into days of the checked day; it stays 0 until a day radio is checked.
	 */
	int dayIndex = 0;
	GridView gridView;
	RadioGroup wayGroup;
	ReservationGridViewAdapter adapter;
	/**
	 * Slots of the current day as parsed from the server; the adapter and the grid click listener
	 * both read this same list.
	 */
	List<TimeInfo> timeList = new ArrayList<TimeInfo>();
	Dialog payDialog;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The reply body is read from the message data under the key result.
			String result = msg.getData().getString("result");
			try {
				switch (msg.what) {
				case 100:
					// Cleared before parsing, so a non-200 reply leaves an empty grid rather than
					// the previous day's slots.
					timeList.clear();
					if ("200".equals(JsonDealTool.getOnedata(result, "code"))) {
						for (String json : JsonDealTool.getArray(JsonDealTool.getOnedata(result, "data"))) {
							timeList.add(JsonDealTool.json2Bean(json, TimeInfo.class));
						}
					}
					if (timeList.isEmpty()) {
						Toast.makeText(ReservationActivity.this, "该咨询师当天没有可预约的时间", Toast.LENGTH_SHORT).show();
					}
					// A new adapter on each reload drops any selection made for the previous day.
					adapter = new ReservationGridViewAdapter(ReservationActivity.this, timeList);
					gridView.setAdapter(adapter);
					break;
				case 200:
					if ("200".equals(JsonDealTool.getOnedata(result, "code"))) {
						// The data object carries orderid, sumtime, price and money, which
						// showPayDialog reads.
						showPayDialog(JsonDealTool.getOnedata(result, "data"));
					} else {
						Toast.makeText(ReservationActivity.this, JsonDealTool.getOnedata(result, "msg"), Toast.LENGTH_SHORT).show();
					}
					break;
				case 300:// 支付结果
					Toast.makeText(ReservationActivity.this, "200".equals(JsonDealTool.getOnedata(result, "code")) ? "支付成功" : "订单未支付", Toast.LENGTH_SHORT).show();
					break;
				// Any other what ends here, including the negative codes handed to
				// BaseDatePostThread as its second code.
				default:
					Toast.makeText(ReservationActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		userid = getIntent().getStringExtra("userid");
		teachername = getIntent().getStringExtra("teachername");
		((TextView) findViewById(R.id.reservation_set)).setText(teachername);
		findViewById(R.id.reservation_fanhui).setOnClickListener(this);
		findViewById(R.id.btn_sureorder).setOnClickListener(this);
		wayGroup = (RadioGroup) findViewById(R.id.reservation_way);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有空闲(sub=0)的时间段可以选
				if ("0".equals(timeList.get(position).getSub())) {
					// The selection lives in the adapter; createOrder later reads the picked slots
					// back through adapter.getTimes().
					adapter.setSelect(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Walks one calendar day at a time from today; on the 30th of a 30-day month,
		// add(DAY_OF_MONTH, 1) rolls to the 1st of the next month, so days holds real dates.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat shortDay = new SimpleDateFormat("MM-dd");
		for (int i = 0; i < 7; i++) {
			days[i] = full.format(c.getTime());
			((TextView) findViewById(DAY_TEXTS[i])).setText(shortDay.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		RadioGroup dayGroup = (RadioGroup) findViewById(R.id.reservation_radioGroup1);
		dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked view id back to its index; each change of day reloads the slots
				// for that day.
				for (int i = 0; i < DAY_RADIOS.length; i++) {
					if (DAY_RADIOS[i] == checkedId) {
						dayIndex = i;
						getTimeList();
					}
				}
			}
		});
		// Loads slots for days[0] up front, because the listener only fires on later changes.
		getTimeList();
	}

	/** 获取咨询师某天的时间段 */
	void getTimeList() {
		// uid here is the counselor being booked and day is the checked date.
		AjaxParams params = params("usertimelist");
		params.put("uid", userid);
		params.put("day", days[dayIndex]);
		// The reply reaches mHandler as what 100, a failure as -100.
		new BaseDatePostThread(this, mHandler, new LoadDialogDao(this, "加载中..."), params, 100, -100)
				.thread("https://api.service.example/index.php/user/timelist/");
	}

	/**
	 * Builds the fields every request in this class shares: a hashed api_token for the given route
	 * name and the stored auth value.
	 */
	AjaxParams params(String token) {
		AjaxParams params = new AjaxParams();
		// The token is the md5 of the route name, getTimeBase.getDay() and a fixed suffix joined
		// in that order, so each route gets its own token.
		params.put("api_token", TestMD5.md5(token + getTimeBase.getDay() + "YOUR_API_SALT"));
		params.put("auth", Preference.GetPreference(this, "auth"));
		return params;
	}

	int getWay() {
		int checked = wayGroup.getCheckedRadioButtonId();
		// Voice maps to 2 and video to 3; anything else, including no checked button (-1), maps to
		// 1.
		return checked == R.id.net_voip_voice ? 2 : checked == R.id.net_voip_video ? 3 : 1;
	}

	/** 生成预约订单 */
	void createOrder() {
		// No adapter means the slot list has not loaded yet, which counts as nothing picked.
		List<String> times = adapter == null ? new ArrayList<String>() : adapter.getTimes();
		if (times.isEmpty()) {
			Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
			return;
		}
		AjaxParams params = params("ordercreate");
		// uid is the logged-in user from preferences and tuid is the counselor; times goes as a
		// JSON array string built from the picked slots.
		params.put("uid", Preference.GetPreference(this, "id"));
		params.put("tuid", userid);
		params.put("day", days[dayIndex]);
		params.put("times", new JSONArray(times).toString());
		params.put("way", String.valueOf(getWay()));
		new BaseDatePostThread(this, mHandler, new LoadDialogDao(this, "提交中..."), params, 200, -200)
				.thread("https://api.service.example/index.php/order/create/");
	}

	/** 订单生成后显示付款对话框 */
	void showPayDialog(String data) throws JSONException {
		// orderid is final so the pay-check listener can still send it after this method has
		// returned.
		final String orderid = JsonDealTool.getOnedata(data, "orderid");
		View view = getLayoutInflater().inflate(R.layout.dialog_orderpay, null);
		((TextView) view.findViewById(R.id.orderpay_teacher)).setText("咨询师：" + teachername);
		((TextView) view.findViewById(R.id.orderpay_user)).setText("预约人：" + Preference.GetPreference(this, "nickname"));
		((TextView) view.findViewById(R.id.orderpay_sumtime)).setText("预约时长：" + JsonDealTool.getOnedata(data, "sumtime") + "小时");
		((TextView) view.findViewById(R.id.orderpay_type)).setText("咨询方式：" + WAYS[getWay() - 1]);
		((TextView) view.findViewById(R.id.orderpay_price)).setText("单价：" + JsonDealTool.getOnedata(data, "price") + "/时");
		((TextView) view.findViewById(R.id.orderpay_money)).setText("￥ " + JsonDealTool.getOnedata(data, "money"));
		// Kept in a field so both button listeners can dismiss it.
		payDialog = new Dialog(this);
		payDialog.setContentView(view);
		view.findViewById(R.id.orderpay_btn0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.dismiss();
			}
		});
		view.findViewById(R.id.orderpay_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button only asks the server whether the order is paid; that reply
				// arrives as what 300.
				payDialog.dismiss();
				AjaxParams params = params("orderisalipay");
				params.put("orderid", orderid);
				new BaseDatePostThread(ReservationActivity.this, mHandler, new LoadDialogDao(ReservationActivity.this, "加载中..."), params, 300, -300)
						.thread("https://api.service.example/index.php/order/isalipay/");
			}
		});
		payDialog.show();
		// Reloads the current day's slots after an order is created, which replaces the adapter
		// and its selection.
		getTimeList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reservation_fanhui:
			finish();
			break;
		case R.id.btn_sureorder:
			createOrder();
			break;
		}
	}
}
