/*
 * Expandable product row with an adjustable day counter. Tapping the top strip shows or hides the
 * bottom section and swaps the arrow image to match. The plus and minus image buttons step the
 * count in tv_userDay, which stays between 0 and the value currently shown in tv_add_days. Setters
 * fill the display text. The plus button parses tv_add_days, so it relies on that view holding an
 * integer. getUserDay reads the chosen count back as a trimmed string.
 */
package com.pritedor.app.myviews;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;

public class TeacherProductItemView extends LinearLayout {

	public TeacherProductItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TeacherProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TeacherProductItemView(Context context) {
		super(context);
		initView(context);
	}

	private Button bt_open;
	private TextView tv_number, tv_title, tv_content, tv_days, tv_money,
			tv_add_days, tv_add_money, tv_time, tv_userDay;
	private LinearLayout top_ll, bottom_ll;
	private ImageButton iv_add, iv_jian;
	private ImageView iv_open;

	public void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.activity_teacherproduct_item,
				this);
		iv_open = (ImageView) v.findViewById(R.id.iv_open);
		bt_open = (Button) v.findViewById(R.id.bt_open);
		tv_number = (TextView) v.findViewById(R.id.tv_number);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		tv_days = (TextView) v.findViewById(R.id.tv_days);
		tv_money = (TextView) v.findViewById(R.id.tv_money);
		tv_add_days = (TextView) v.findViewById(R.id.tv_add_days);
		tv_add_money = (TextView) v.findViewById(R.id.tv_add_money);
		tv_time = (TextView) v.findViewById(R.id.tv_time);
		tv_userDay = (TextView) v.findViewById(R.id.tv_userDay);
		iv_add = (ImageButton) v.findViewById(R.id.iv_add);
		iv_jian = (ImageButton) v.findViewById(R.id.iv_jian);
		iv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click parses the shown count and the day limit; text that is not an integer
				// throws NumberFormatException.
				int num = Integer.parseInt(tv_userDay.getText().toString()
						.trim());
				num++;
				int day = Integer.parseInt(tv_add_days.getText().toString()
						.trim());
				// The upper bound is read from tv_add_days at click time. Example: a count of 5
				// with 5 days stays 5, and a count of 7 after the days drop to 3 becomes 8, then
				// 3.
				if (num > day) {
					num = day;
				}
				tv_userDay.setText(num + "");
			}
		});
		iv_jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(tv_userDay.getText().toString()
						.trim());
				num--;
				// The lower bound is 0. The minus button does not read tv_add_days, so a count
				// above the day limit only drops by one per click.
				if (num < 0) {
					num = 0;
				}
				tv_userDay.setText(num + "");
			}
		});
		top_ll = (LinearLayout) v.findViewById(R.id.top_ll);
		bottom_ll = (LinearLayout) v.findViewById(R.id.bottom_ll);
		top_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottom_ll.getVisibility() == View.VISIBLE) {
					bottom_ll.setVisibility(View.GONE);
					// The closed arrow marks a hidden section and the open arrow a shown one. A
					// bottom_ll that is INVISIBLE matches neither branch and keeps its image.
					iv_open.setImageDrawable(getResources().getDrawable(
							R.drawable.arn_close));
				} else if (bottom_ll.getVisibility() == View.GONE) {
					bottom_ll.setVisibility(View.VISIBLE);
					iv_open.setImageDrawable(getResources().getDrawable(
							R.drawable.arn_open));
				}
			}
		});
	}

	public String getUserDay() {
		return tv_userDay.getText().toString().trim();
	}

	/**
	 * bt_open gets no listener here; callers attach one through this getter.
	 */
	public Button getButton() {
		return bt_open;
	}

	public void setNumber(String str) {
		tv_number.setText(str);
	}

	public void setTitle(String str) {
		tv_title.setText(str);
	}

	public void setContent(String str) {
		tv_content.setText(str);
	}

	public void setDays(String str) {
		tv_days.setText(str);
	}

	public void setMoney(String str) {
		tv_money.setText(str);
	}

	public void setAddDays(String str) {
		tv_add_days.setText(str);
	}

	public void setAddMoney(String str) {
		tv_add_money.setText(str);
	}

	public void setTime(String str) {
		tv_time.setText(str);
	}

}
