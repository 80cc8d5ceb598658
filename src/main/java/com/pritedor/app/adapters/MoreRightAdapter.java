/*
 * Shows one row per school-content record, labelling each row with the value of getCnname. Rows
 * are inflated once and then recycled by the list.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.SchoolContentInfo;

import java.util.List;

public class MoreRightAdapter extends BaseAdapter {

	Context context;
	List<SchoolContentInfo> list;
	/**
	 * Position given at construction and compared with each row's position in getView.
	 */
	int index = 0;
	
	public MoreRightAdapter(Context context, List<SchoolContentInfo> list, int xxIndex) {
		this.context = context;
		this.list = list;
		this.index=xxIndex;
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
		// A recycled row is reused as it is, so its label is set again on every bind.
		if(convertView == null){
			ll = (LinearLayout) View.inflate(context, R.layout.moreleft_adapter_temp, null);
		}else{
			ll = (LinearLayout)convertView;
		}
		TextView name = (TextView) ll.findViewById(R.id.countryname);
		name.setText(list.get(position).getCnname());
		if(index==position){
			ll.setBackgroundResource(R.color.title_color);
		}else{
			ll.setBackgroundResource(R.color.title_color);
		}
		return ll;
	}

}
