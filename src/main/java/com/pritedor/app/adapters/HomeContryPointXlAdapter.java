/*
 * List adapter over maps that shows each map's name entry; the row whose position equals the index
 * passed in is drawn in the title color, and every other row is white.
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
import java.util.Map;

/**
 * 学历列表（HomeGetDate.getXlDate的name），构造时选定的一行高亮
 */
public class HomeContryPointXlAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> list;
	int index = 0;

	public HomeContryPointXlAdapter(Context context, List<Map<String, String>> list, int xlIndex) {
		this.context = context;
		this.list = list;
		this.index = xlIndex;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		if (convertView == null) {
			ll = (LinearLayout) View.inflate(context, R.layout.homecontrypoint_zy_adapter_temp, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		TextView xlName = (TextView) ll.findViewById(R.id.countryname);
		xlName.setText(list.get(position).get("name"));
		// Both branches set a background, so a recycled row never keeps the highlight of its old
		// position.
		if (index == position) {
			ll.setBackgroundResource(R.color.title_color);
		} else {
			ll.setBackgroundColor(Color.WHITE);
		}
		return ll;
	}
}
