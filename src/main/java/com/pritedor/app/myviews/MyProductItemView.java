/*
 * Expandable list row inflated from a layout: a top strip stays in view, and tapping it shows or
 * hides a bottom section. Each constructor runs initView, which binds the text views and installs
 * the toggle listener. The setters only write display text. The image view is handed out through
 * getImageView so callers can attach their own behaviour.
 */
package com.pritedor.app.myviews;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;

public class MyProductItemView extends LinearLayout {

	public MyProductItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MyProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyProductItemView(Context context) {
		super(context);
		initView(context);
	}

	private ImageView bt_open;
	private TextView tv_number, tv_title, tv_content, tv_days, tv_money,
			tv_add_days, tv_add_money;
	private LinearLayout top_ll, bottom_ll;

	public void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.activity_myproduct_item, this);
		bt_open = (ImageView) v.findViewById(R.id.bt_open);
		tv_number = (TextView) v.findViewById(R.id.tv_number);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		tv_days = (TextView) v.findViewById(R.id.tv_days);
		tv_money = (TextView) v.findViewById(R.id.tv_money);
		tv_add_days = (TextView) v.findViewById(R.id.tv_add_days);
		tv_add_money = (TextView) v.findViewById(R.id.tv_add_money);
		top_ll = (LinearLayout) v.findViewById(R.id.top_ll);
		bottom_ll = (LinearLayout) v.findViewById(R.id.bottom_ll);
		// The toggle is driven only by top_ll; bt_open gets no listener here.
		top_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only VISIBLE and GONE are switched, so if bottom_ll is INVISIBLE a tap changes
				// nothing.
				if (bottom_ll.getVisibility() == View.VISIBLE) {
					bottom_ll.setVisibility(View.GONE);
				} else if (bottom_ll.getVisibility() == View.GONE) {
					bottom_ll.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Returns the inner view itself, so callers can set its listener or image directly.
	 */
	public ImageView getImageView() {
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

}
