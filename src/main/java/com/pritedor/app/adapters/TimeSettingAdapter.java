/*
 * Shows a list of time strings, each with a check box. item_Checked is a 0/1 array parallel to
 * times, built in setChecked from the positions in day. setSelected toggles a position and keeps
 * day in step by adding or removing that position, then redraws the list. Because this.day is the
 * list the caller passed in, the caller sees these changes through its own reference or through
 * getDay.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pritedor.app.R;

import java.util.ArrayList;
import java.util.List;

/** 时间设置适配器
 * 
 * @ClassName: TimeSettingAdapter */
public class TimeSettingAdapter extends BaseAdapter {
	private ArrayList<String> times;
	private LayoutInflater inflater;
	private int[] item_Checked;
	private List<Object> day;
	ArrayList<Object> dayDemo = new ArrayList<Object>();
	private Context context;

	public List<Object> getDay() {
		return day;
	}

	/**
	 * setTimes runs first, but setChecked reads the times argument directly, so a null times
	 * throws there; a null day also throws.
	 */
	public TimeSettingAdapter(Context context, ArrayList<String> times,
			ArrayList<Object> day) {
		inflater = LayoutInflater.from(context);
		setTimes(times);
		setChecked(times, day);
	}

	public void setTimes(ArrayList<String> times) {
		if (times != null) {
			this.times = times;
		} else {
			this.times = new ArrayList<String>();
		}
	}

	/** 设置 checkBox 是否被选中
	 * 
	 * @param times 所有时间
	 * @param day 已选中的位置 */
	public void setChecked(ArrayList<String> times, ArrayList<Object> day) {
		// The array is rebuilt at the size of times, so a position in day at or beyond that size
		// throws ArrayIndexOutOfBoundsException.
		item_Checked = new int[times.size()];
		this.day = day;
		if (day.size() != 0) {
			for (int i = 0; i < day.size(); i++) {
				Log.i("day", "" + day.get(i));
				// Entries are read through their string form, so both Integer and String positions
				// are accepted here.
				String s = "" + day.get(i);
				int pos = Integer.valueOf(s);
				startSelected(pos);
			}
		}
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 初始调用 时根据情况调用
	 * 
	 * @param pos*/
	public void startSelected(int pos) {
		item_Checked[pos] = 1;
	}

	/** 点击
	 * 
	 * @param pos 位置 */
	public void setSelected(int pos) {
		if (item_Checked[pos] == 0) {
			item_Checked[pos] = 1;
			// The position is stored as an Integer.
			day.add(pos);

		} else if (item_Checked[pos] == 1) {
			item_Checked[pos] = 0;

			for (int i = 0; i < day.size(); i++) {
				// The cast needs every entry to be an Integer, so a String position passed in at
				// construction throws ClassCastException here.
				if (pos == (int) day.get(i))
					day.remove(i);
			}

		}
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView tvTime;
		private CheckBox box;

		ViewHolder(View view) {
			tvTime = (TextView) view
					.findViewById(R.id.time_setting_list_textView1);
			box = (CheckBox) view.findViewById(R.id.time_setting_list_checkBox1);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.time_setting_listview, null);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		String s = getItem(position).toString();
		holder.tvTime.setText(s);

		// The tag lets a listener on the check box find out which row it belongs to.
		holder.box.setTag(position);// 绑定位置用于监听

		// Set on every bind, because a recycled row still shows the previous row's check state.
		if (item_Checked[position] == 1) {
			holder.box.setChecked(true);
		} else {
			holder.box.setChecked(false);
		}
		return convertView;
	}

}
