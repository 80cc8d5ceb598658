/*
 * Province list adapter with a fixed first row; setIsShowTag moves the highlight to the given row
 * and redraws the list.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;

import java.util.List;

/**
 * 院校筛选左边的省份列表：第0行为"全部"，第n行为list的第n-1个省份，选中的一行高亮
 */
public class MoreLeftAdapter extends BaseAdapter {

	Context context;
	List<String> list;
	int index = 0;

	public MoreLeftAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/** 设置选中的行 */
	public void setIsShowTag(int position) {
		// notifyDataSetChanged redraws every row, so the old highlight is cleared.
		index = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the leading "all" entry; three provinces give four rows.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 is the fixed label; row n reads list element n-1.
		return position == 0 ? "全部" : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		if (convertView == null) {
			ll = (LinearLayout) View.inflate(context, R.layout.moreleft_adapter_temp, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		TextView name = (TextView) ll.findViewById(R.id.countryname);
		name.setText((String) getItem(position));
		// Both branches set a background, so recycled rows do not keep a stale highlight.
		if (index == position) {
			ll.setBackgroundResource(R.color.title_color);
		} else {
			ll.setBackgroundColor(Color.WHITE);
		}
		return ll;
	}
}
