/*
 * Lists time strings, with a checkbox on each row. Selection is kept in two places: item_Checked
 * holds 1 for a checked position and 0 otherwise, and the caller's day list holds the positions
 * that are selected. The constructor seeds item_Checked from day. setSelected toggles both and
 * refreshes the list. The day list passed in is kept and changed in place, so the caller sees each
 * change.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pritedor.app.R;

import java.util.ArrayList;
import java.util.List;

public class ReservationAdapter extends BaseAdapter implements OnClickListener {
	
	private LayoutInflater inflater;
	private Context context;
	private int[] item_Checked;
	private ArrayList<String> times;
	private List<Object> day;

	// 加入一个list存放用户选取的内容
	public ReservationAdapter(Context context, ArrayList<String> times,
			ArrayList<Object> day) {
		this.inflater = LayoutInflater.from(context);

		// setTimes swaps a null list for an empty one before the checked array is sized.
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

	public void setChecked(ArrayList<String> times, ArrayList<Object> day) {
		// The array has one slot per time, so every position in day must be below times.size();
		// otherwise startSelected throws ArrayIndexOutOfBoundsException.
		item_Checked = new int[times.size()];
		this.day = day;
		if (day.size() != 0) {
			for (int i = 0; i < day.size(); i++) {
				Log.i("day", day.get(i) + "");
				// Each entry is parsed from its string form, so both the Integer 3 and the String
				// "3" become position 3.
				int s = Integer.valueOf("" + day.get(i));
				startSelected(s);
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
		return 0;
	}

	/**
	 * Only the array is marked, because the position already comes from day.
	 */
	public void startSelected(int pos) {
		item_Checked[pos] = 1;
	}

	public void setSelected(int pos) {

		if (item_Checked[pos] == 0) {
			item_Checked[pos] = 1;
			// The position is autoboxed to an Integer when it is appended to day.
			day.add(pos);
			Log.i("dayadd", pos + "");
		} else if (item_Checked[pos] == 1) {
			item_Checked[pos] = 0;
			// 从已选列表中移除该位置
			for (int i = 0; i < day.size(); i++) {
				// Comparing string forms lets a stored "3" or a stored Integer 3 match position 3;
				// only the first match is removed.
				if (("" + day.get(i)).equals("" + pos)) {
					day.remove(i);
					break;
				}
			}
		}
		// Refreshing makes getView redraw every checkbox from item_Checked.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.time_setting_listview, null);

			holder = new ViewHolder();

			holder.tvTime = (TextView) view
					.findViewById(R.id.time_setting_list_textView1);
			holder.box = (CheckBox) view
					.findViewById(R.id.time_setting_list_checkBox1);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String s = getItem(position).toString();
		holder.tvTime.setText(s);

		// The position is stored in the checkbox's tag; both branches below set the checked state
		// because a recycled row keeps its old state.
		holder.box.setTag(position);

		// 根据选中状态设置复选框
		if (item_Checked[position] == 1) {
			holder.box.setChecked(true);
		} else {
			holder.box.setChecked(false);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	class ViewHolder {

		private TextView tvTime;

		private CheckBox box;

	}


}
