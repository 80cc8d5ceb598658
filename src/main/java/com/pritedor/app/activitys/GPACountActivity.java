/*
 * Collects course scores and credits from a growing list of input rows and hands them to a result
 * screen chosen by the grading system. The rows sit in ll_body between a fixed header, which holds
 * the system picker, and a footer with add and calculate actions. Changing the system switches
 * every row's input mode and clears it. count() checks the rows, then passes two index-keyed maps
 * in one list, opening the recount screen for 百分制 and the detail screen, plus the system name, for
 * the others.
 */
package com.pritedor.app.activitys;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pritedor.app.R;
import com.pritedor.app.myviews.GpaCountItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GPA加权计算主页面：逐行输入课程、成绩、学分并选分制。
 * 百分制打开MyGPARecountActivity比较各种4.0/4.3算法，五分制和等级制直接打开MyGPACountDetialActivity。
 */
public class GPACountActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_body;
	private TextView tv_fz;
	private PopupWindow popu;
	/**
	 * Kept in display order; the index in this list is the course number minus one and the key
	 * used in count().
	 */
	private List<GpaCountItem> items = new ArrayList<GpaCountItem>();
	/**
	 * Holds the label text of the chosen option, so it must match the strings compared below.
	 */
	private String mSystem = "百分制";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpa_count);
		Button button_fanhui = (Button) findViewById(R.id.button_fanhui);
		button_fanhui.setOnClickListener(this);
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_gpacount_content);
		View head = View.inflate(this, R.layout.item_gpacount_head, null);
		ll_content.addView(head);
		// A separate container keeps new rows above the footer.
		ll_body = new LinearLayout(this);
		ll_body.setOrientation(LinearLayout.VERTICAL);
		ll_content.addView(ll_body);
		View foot = View.inflate(this, R.layout.item_gpacount_foot, null);
		ll_content.addView(foot);
		tv_fz = (TextView) head.findViewById(R.id.tv_gpacount_fz);
		tv_fz.setText(mSystem);
		head.findViewById(R.id.ll_gpacount_fz).setOnClickListener(this);
		head.findViewById(R.id.ib_gpacount_fzchoose).setOnClickListener(this);
		foot.findViewById(R.id.rl_click).setOnClickListener(this);
		foot.findViewById(R.id.rl_next).setOnClickListener(this);
		for (int i = 0; i < 4; i++) {
			addItem();
		}
	}

	private void addItem() {
		GpaCountItem item = new GpaCountItem(this);
		item.setHintText("课程" + (items.size() + 1));
		// Input mode 1 for 等级制, 0 for the numeric systems.
		item.setInput("等级制".equals(mSystem) ? 1 : 0);
		items.add(item);
		ll_body.addView(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_fanhui:
			finish();
			break;
		case R.id.ll_gpacount_fz:
		case R.id.ib_gpacount_fzchoose:
			showFzChoose(v);
			break;
		case R.id.tv_bfz:
		case R.id.tv_wfz:
		case R.id.tv_djz:
			// The tapped option's own text becomes the system name.
			mSystem = ((TextView) v).getText().toString();
			tv_fz.setText(mSystem);
			for (GpaCountItem item : items) {
				item.setInput("等级制".equals(mSystem) ? 1 : 0);
				// Existing entries are cleared because they may not fit the new system.
				item.setNull();
			}
			popu.dismiss();
			break;
		case R.id.rl_click:
			addItem();
			break;
		case R.id.rl_next:
			count();
			break;
		default:
			break;
		}
	}

	/** 分制选择：百分制、五分制、等级制 */
	private void showFzChoose(View anchor) {
		View view = View.inflate(this, R.layout.popu_fz_choose, null);
		view.findViewById(R.id.tv_bfz).setOnClickListener(this);
		view.findViewById(R.id.tv_wfz).setOnClickListener(this);
		view.findViewById(R.id.tv_djz).setOnClickListener(this);
		popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popu.setBackgroundDrawable(new ColorDrawable(0));
		popu.showAsDropDown(anchor);
	}

	/** 收集填了成绩的课程，按分制打开计算结果页面 */
	private void count() {
		HashMap<Integer, String> scoreMap = new HashMap<Integer, String>();
		HashMap<Integer, String> creditMap = new HashMap<Integer, String>();
		for (int i = 0; i < items.size(); i++) {
			GpaCountItem item = items.get(i);
			// Rows with both fields empty are skipped; a row with only one filled stops the whole
			// calculation and names its course number.
			if (item.getScore().length() == 0 && item.getCredit().length() == 0) {
				continue;
			}
			if (item.getScore().length() == 0 || item.getCredit().length() == 0) {
				Toast.makeText(this, "请填写课程" + (i + 1) + "的成绩和学分", Toast.LENGTH_SHORT).show();
				return;
			}
			// Keys are row indexes, so skipped rows leave gaps in the keys.
			scoreMap.put(i, item.getScore());
			creditMap.put(i, item.getCredit());
		}
		if (scoreMap.isEmpty()) {
			Toast.makeText(this, "请至少输入一门课程的成绩和学分", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example credits 3 and 2.5 sum to 5.5; a total of 0 or less is rejected before any
		// screen opens.
		float credits = 0;
		for (Map.Entry<Integer, String> entry : creditMap.entrySet()) {
			credits += Float.parseFloat(entry.getValue());
		}
		if (credits <= 0) {
			Toast.makeText(this, "学分总和不能为0", Toast.LENGTH_SHORT).show();
			return;
		}
		// Scores go first and credits second in the list.
		ArrayList<Map<Integer, String>> mapList = new ArrayList<Map<Integer, String>>();
		mapList.add(scoreMap);
		mapList.add(creditMap);
		Intent intent = new Intent();
		if ("百分制".equals(mSystem)) {
			intent.setClass(this, MyGPARecountActivity.class);
		} else {
			intent.setClass(this, MyGPACountDetialActivity.class);
			intent.putExtra("mSystem", mSystem);
		}
		intent.putExtra("mapList", mapList);
		startActivity(intent);
	}
}
