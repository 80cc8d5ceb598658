/*
 * Lets the logged-in counselor pick bookable hours for each of the next seven days and save them.
 * Changing the day loads that day's slots as what 100; the grid shows the twelve fixed TIMES and
 * marks them from timeList. Saving sends the booked slots together with the slots picked in the
 * adapter, so hours already booked stay in the saved set. post serves both routes: with times null
 * it reads, otherwise it writes, and either reply comes back to mHandler.
 */
package com.pritedor.app.activitys;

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
import com.pritedor.app.adapters.TimeManagerGridViewAdapter;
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
 * 咨询师时间设置（侧边栏 menu_timesetting）：按天勾选可预约的时间段，保存后学生预约时可见
 */
public class TimeSettingActivity extends BaseActivity implements View.OnClickListener {

	static final int[] DAY_RADIOS = { R.id.time_setting_radio0, R.id.time_setting_radio1, R.id.time_setting_radio2,
			R.id.time_setting_radio3, R.id.time_setting_radio4, R.id.time_setting_radio5, R.id.time_setting_radio6 };
	static final int[] DAY_TEXTS = { R.id.time_setting_textView1, R.id.time_setting_textView2, R.id.time_setting_textView3,
			R.id.time_setting_textView4, R.id.time_setting_textView5, R.id.time_setting_textView6, R.id.time_setting_textView7 };
	/** 可设置的时间段 */
	static final String[] TIMES = { "08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "13:00-14:00",
			"14:00-15:00", "15:00-16:00", "16:00-17:00", "17:00-18:00", "19:00-20:00", "20:00-21:00", "21:00-22:00" };

	String[] days = new String[7];
	/**
	 * Day of month for each day index, handed to the grid adapter together with the slots.
	 */
	int[] dayOfMonth = new int[7];
	int dayIndex = 0;
	GridView gridView;
	TimeManagerGridViewAdapter adapter;
	List<TimeInfo> timeList = new ArrayList<TimeInfo>();

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			try {
				if (msg.what == 100) {
					timeList.clear();
					if ("200".equals(JsonDealTool.getOnedata(result, "code"))) {
						for (String json : JsonDealTool.getArray(JsonDealTool.getOnedata(result, "data"))) {
							timeList.add(JsonDealTool.json2Bean(json, TimeInfo.class));
						}
					}
					// The adapter gets the fixed TIMES, the server slots and the chosen day's day
					// of month; a new adapter on each load drops unsaved picks.
					adapter = new TimeManagerGridViewAdapter(TimeSettingActivity.this, TIMES, timeList, dayOfMonth[dayIndex]);
					gridView.setAdapter(adapter);
				} else if (msg.what == 200) {
					// Save reply: the server msg is shown as it is.
					Toast.makeText(TimeSettingActivity.this, JsonDealTool.getOnedata(result, "msg"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TimeSettingActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_setting);
		findViewById(R.id.time_setting_fanhui).setOnClickListener(this);
		findViewById(R.id.time_setting_save).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 已被预约的时间段不能取消
				if (!booked().contains(TIMES[position])) {
					adapter.setSelect(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		Calendar c = Calendar.getInstance();
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat shortDay = new SimpleDateFormat("MM-dd");
		for (int i = 0; i < 7; i++) {
			days[i] = full.format(c.getTime());
			// For example, with today on the 31st, index 0 holds 31 and index 1 holds 1 after the
			// roll into the next month.
			dayOfMonth[i] = c.get(Calendar.DAY_OF_MONTH);
			((TextView) findViewById(DAY_TEXTS[i])).setText(shortDay.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		((RadioGroup) findViewById(R.id.time_setting_radioGroup1)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < DAY_RADIOS.length; i++) {
					if (DAY_RADIOS[i] == checkedId) {
						dayIndex = i;
						post("usertimelist", 100, null);
					}
				}
			}
		});
		post("usertimelist", 100, null);
	}

	/**
	 * Collects slots whose sub is "1" as "stime-etime"; stime 08:00 with etime 09:00 gives
	 * "08:00-09:00". It returns a new list, so callers may add to it.
	 */
	List<String> booked() {
		List<String> booked = new ArrayList<String>();
		for (TimeInfo info : timeList) {
			if ("1".equals(info.getSub())) {
				booked.add(info.getStime() + "-" + info.getEtime());
			}
		}
		return booked;
	}

	/** times为null时读取当天的时间段，否则保存 */
	void post(String token, int what, String times) {
		// Every call carries uid and the checked day, so both read and write target
		// days[dayIndex].
		AjaxParams params = new AjaxParams();
		params.put("api_token", TestMD5.md5(token + getTimeBase.getDay() + "YOUR_API_SALT"));
		params.put("auth", Preference.GetPreference(this, "auth"));
		params.put("uid", Preference.GetPreference(this, "id"));
		params.put("day", days[dayIndex]);
		if (times != null) {
			params.put("times", times);
		}
		new BaseDatePostThread(this, mHandler, new LoadDialogDao(this, "加载中..."), params, what, -what)
				.thread("https://api.service.example/index.php/user/" + (times == null ? "timelist/" : "wtime/"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_setting_fanhui:
			finish();
			break;
		case R.id.time_setting_save:
			// Nothing is saved before the first slot list has arrived and built the adapter.
			if (adapter != null) {
				// Starts from booked() so hours already booked are in the saved list even when not
				// picked in the grid.
				List<String> times = booked();
				times.addAll(adapter.getTimes());
				post("userwtime", 200, new JSONArray(times).toString());
			}
			break;
		}
	}
}
