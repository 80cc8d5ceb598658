/*
 * Two-line labelled row (a name and a description) inflated from a layout into this
 * RelativeLayout. Each constructor runs initView to bind both text views, and the paired setters
 * and getters then read and style them. The getters trim, so leading or trailing spaces passed to
 * a setter are not returned.
 */
package com.pritedor.app.myviews;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritedor.app.R;

public class PersonlInfoItem extends RelativeLayout {
	public PersonlInfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PersonlInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PersonlInfoItem(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Both are assigned only in initView, and every method below relies on the layout containing
	 * both ids.
	 */
	private TextView name, describe;

	public void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.personl_info_item, this);
		name = (TextView) findViewById(R.id.iv_name);
		describe = (TextView) findViewById(R.id.iv_describe);
	}

	/**
	 * @param nameText
	 *            设置名称文本内容
	 */
	public void setNameText(String nameText) {
		name.setText(nameText);
	}

	/**
	 * @param describeText
	 *            设置描述文本内容
	 */
	public void setDescribeText(String describeText) {
		describe.setText(describeText);
	}

	/**
	 * @return 返回名称文本内容
	 */
	public String getNameText() {
		return name.getText().toString().trim();
	}

	/**
	 * @return 返回描述文本内容
	 */
	public String getDescribeText() {
		return describe.getText().toString().trim();
	}

	/**
	 * @param color
	 *            设置名称文本颜色
	 */
	public void setNameColor(int color) {
		this.name.setTextColor(color);
	}

	/**
	 * @param color
	 *            设置描述文本颜色
	 */
	public void setDescribeColor(int color) {
		this.describe.setTextColor(color);
	}

	/**
	 * @param size
	 *            设置名称文本大小
	 */
	public void setNameSize(int size) {
		// setTextSize with a plain number uses scaled pixels, so 14 means 14sp.
		this.name.setTextSize(size);
	}

	/**
	 * @param size
	 *            设置描述文本大小
	 */
	public void setDescribeSize(int size) {
		this.describe.setTextSize(size);
	}

}
