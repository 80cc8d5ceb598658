/*
 * Feeds a list of strings to an Android list widget, one row per string, and highlights the one
 * row whose position equals the index given at construction. Rows are inflated once and then
 * recycled by the list.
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

public class HomeContryPointZyAdapter extends BaseAdapter {

	Context context;
	List<String> list;
	/**
	 * Position of the highlighted row; within this class only the constructor sets it.
	 */
	int index = 0;

	public HomeContryPointZyAdapter(Context context, List<String> list,int zyIndex) {
		this.context = context;
		this.list = list;
		this.index = zyIndex;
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
			ll = (LinearLayout) View.inflate(context,
					R.layout.homecontrypoint_zy_adapter_temp, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		TextView zyName = (TextView) ll.findViewById(R.id.countryname);
		zyName.setText(list.get(position));
		// Both branches set a background because a recycled row may still carry the highlight from
		// its old position; with zyIndex 2, only the third row gets the title color.
		if (index == position) {
			ll.setBackgroundResource(R.color.title_color);
		} else {
			ll.setBackgroundColor(Color.WHITE);
		}
		return ll;
	}
}
