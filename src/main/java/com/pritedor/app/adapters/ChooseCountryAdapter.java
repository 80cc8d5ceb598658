/*
 * Grid adapter that shows one country name per cell from the given array.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritedor.app.R;

/**
 * 国别升学右上角选择国家的网格
 */
public class ChooseCountryAdapter extends BaseAdapter {

	Context context;
	String[] name;

	public ChooseCountryAdapter(Context context, String[] name) {
		this.context = context;
		this.name = name;
	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are inflated only when none is recycled; the text is set on every call, so a
			// reused cell always shows its own name.
			convertView = View.inflate(context, R.layout.homecontrypoint_topright_two_item, null);
		}
		((TextView) convertView.findViewById(R.id.countryname)).setText(name[position]);
		return convertView;
	}
}
