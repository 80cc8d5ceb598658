/*
 * Lists TimeInfo slots as rows with a checkbox or a status message, chosen by the slot's sub
 * value. item_Checked records a selection for each position. setSelected toggles a position and
 * refreshes the list, and getDay returns the selected slots as a JSONArray of "stime-etime"
 * strings in list order. The checked array is sized from the list in the constructor, so the list
 * must keep its size.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.TimeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**个人预约时间适配器
 */
public class ReservationTimeAdapter extends BaseAdapter {
	Context context;
	List<TimeInfo> list;
	List<String> day;
	int[] item_Checked;

	public ReservationTimeAdapter(Context context, List<TimeInfo> list) {
		super();
		this.context = context;
		this.list = list;
		day=new ArrayList<String>();
		item_Checked = new int[list.size()];
		// Java already zero-fills a new int array; this loop only restates that no slot starts
		// selected.
		for (int i = 0; i < item_Checked.length; i++) {
			item_Checked[i] = 0;
		}
	}
	
	public JSONArray getDay(){
		// A new array is built on each call. For example, with positions 1 and 3 selected it holds
		// two strings in that order.
		JSONArray array=new JSONArray();
		for (int i = 0; i < item_Checked.length; i++) {
			if (item_Checked[i]==1) {
				TimeInfo info=list.get(i);
				String textTime=info.getStime()+"-"+info.getEtime();
				array.put(textTime);
			}
		}
		return array;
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
		ViewHolder holder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.time_setting_listview, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		TimeInfo info=list.get(position);
		holder.tvTime.setText(info.getStime()+"-"+info.getEtime());
		
		// A selectable row resets the visibility, background and enabled state, because the
		// recycled view may come from a booked or past row.
		if ("0".equals(info.getSub())) {//可供选择的时间段
			holder.box.setVisibility(View.VISIBLE);
			holder.box.setClickable(true);
			holder.textMsg.setVisibility(View.GONE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			convertView.setEnabled(true);
			
			
			// The checked state is set in both branches below so that a recycled checkbox does not
			// keep an earlier row's tick.
			holder.box.setTag(position);
			if (item_Checked[position] == 1) {
				holder.box.setChecked(true);
			} else {
				holder.box.setChecked(false);
			}
			
		}else if ("1".equals(info.getSub())) {//已经预约的时间段
			// The checkbox is hidden here; a selectable row that reuses this view restores the
			// background, enabled state and checkbox.
			holder.box.setVisibility(View.GONE);
			holder.box.setClickable(false);
			holder.textMsg.setVisibility(View.VISIBLE);
			holder.textMsg.setText("已经预约");
			
			// Booked rows get the time_background color and are marked disabled.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.time_background));
			convertView.setEnabled(false);
			
		}else if("2".equals(info.getSub())){//时间已经过去的时间段
			// Past slots are handled the same way as booked slots; only the message differs.
			holder.box.setVisibility(View.GONE);
			holder.box.setClickable(false);
			holder.textMsg.setVisibility(View.VISIBLE);
			holder.textMsg.setText("时间过时");
			convertView.setBackgroundColor(context.getResources().getColor(R.color.time_background));
			convertView.setEnabled(false);
		}
		
		
		
		return convertView;
	}
	
	/**
	 * The toggle does not check sub, so a booked or past position passed here would also be
	 * returned by getDay.
	 */
	public void setSelected(int pos) {
		if (item_Checked[pos] == 0) {
			item_Checked[pos] = 1;
		} else if (item_Checked[pos] == 1) {
			item_Checked[pos] = 0;
		}
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		LinearLayout item;
		TextView tvTime,textMsg;
		CheckBox box;
		ViewHolder(View view){
			item=(LinearLayout) view.findViewById(R.id.time_setting_lin);
			tvTime=(TextView) view.findViewById(R.id.time_setting_list_textView1);
			box=(CheckBox) view.findViewById(R.id.time_setting_list_checkBox1);
			textMsg=(TextView) view.findViewById(R.id.text_msg);
		}
	}

}
