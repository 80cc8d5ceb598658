/*
 * Drives a grid of time slots for one day. checkedTime is a 0/1 array parallel to times: the
 * constructor marks the slots that timeList lists with sub "0", setSelect toggles a slot, and
 * getTimes collects the marked slot strings. getView draws each cell from three sources in order:
 * slots listed with sub "1" are shown as taken with a stamp icon, selected slots are highlighted,
 * and when day equals today's day of month, slots that have already started are shown as expired.
 * Slot strings are matched against TimeInfo start and end joined by "-".
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.TimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**时间管理Item适配器
 * @ClassName: TimeManagerGridViewAdapter
 */

public class TimeManagerGridViewAdapter extends BaseAdapter {

	Context context;
	/**
	 * One entry per slot in times: 1 means selected, 0 means not.
	 */
	int checkedTime[];//保存选中的时间
	List<TimeInfo> timeList = null;
	List<String> strTimes;// 返回选中的时间
	int day = 0;// 选择日期
	String[] times = null;// 所有时间数组
	
	public TimeManagerGridViewAdapter(Context context,String[] times,List<TimeInfo> timeList,int day){
		this.context = context;
		this.day = day;
		this.times = times;
		strTimes = new ArrayList<String>();
		checkedTime = new int[times.length];
		this.timeList = timeList;
		initClickTime();
	}
	
	//判断时间段是否已选择
	public void initClickTime(){
		// setSelect toggles rather than sets, so two timeList entries with the same range and sub
		// "0" leave that slot unselected.
		if (timeList != null && timeList.size() > 0) {
			for (int i = 0; i < times.length; i++) {
				for (int j = 0; j < timeList.size(); j++) {
					if (times[i].equals(timeList.get(j).getStime() + "-"
							+ timeList.get(j).getEtime())) {
						if (timeList.get(j).getSub().equals("0")) {
							setSelect(i);// 设置选中的item的记录
						}
					}
				}
			}
		} else {
			for (int i = 0; i < checkedTime.length; i++) {
				checkedTime[i] = 0;
			}
		}
	}
	
	//返回所选时间的集合
	public List<String> getTimes(){
		// The same list instance is cleared and refilled on each call, so an earlier returned list
		// changes too.
		strTimes.clear();//清空集合内的时间记录
		for(int i = 0;i < checkedTime.length;i++){
			if(checkedTime[i] == 1){
				strTimes.add(times[i]);
			}
		}
		return strTimes;
	}
	
	@Override
	public int getCount() {
		return times.length;
	}

	@Override
	public Object getItem(int position) {
		return times[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.time_text_img, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(times[position]);
		// Every cell is reset to the default look first, because a recycled cell may still carry
		// the state of another slot.
		holder.tv.setBackgroundResource(R.drawable.time_text_default);
		holder.tv.setTextColor(Color.BLACK);
		holder.iv.setVisibility(View.GONE);
		holder.tv.setClickable(false);
		holder.tv.setFocusable(false);
		// Unlike initClickTime, this loop does not check timeList for null, so timeList must be
		// non-null once cells are drawn.
		for(int i = 0;i < timeList.size();i++){
			TimeInfo info = timeList.get(i);
			if(times[position].equals(info.getStime()+"-"+info.getEtime())){
				if("1".equals(info.getSub())){
					holder.tv.setBackgroundResource(R.drawable.time_text_out);
				    holder.iv.setVisibility(View.VISIBLE);
				    // A clickable TextView takes the touch itself, so the grid's item click does
				    // not fire for a taken slot.
				    holder.tv.setClickable(true);
					holder.tv.setFocusable(true);
				}else if("0".equals(info.getSub())){
				}

			}
		}
		// Runs after the taken check, so a selected slot is highlighted even if timeList also
		// marks it sub "1".
		if(checkedTime[position] == 1){//如果已经选择
			holder.tv.setBackgroundResource(R.drawable.time_text_click);
			holder.tv.setTextColor(Color.WHITE);
		}
		// Only the day of month is compared, so with day 5 the expiry check runs on the 5th of any
		// month.
		if (getday() == day) {//判断选择日期是否为当天
			// The first five characters are the start time, e.g. "09:00" of "09:00-10:00", so
			// slots must be written zero-padded; a slot starting at the current minute counts as
			// expired.
			if (changeDate(times[position].substring(0, 5)) <= getDate()) {//这一段时间已过期
				holder.tv.setBackgroundResource(R.drawable.time_text_out);
				holder.iv.setVisibility(View.GONE);
				holder.tv.setClickable(true);
				holder.tv.setFocusable(true);
			}
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView tv;
		
		public ViewHolder(View view){
			iv = (ImageView) view.findViewById(R.id.image_stamps);
			tv = (TextView) view.findViewById(R.id.empty_text);
		}
		
	}
	
	/**
	 * @方法名称：getday
	 * @方法描述：返回当前的日期
	 */
	public int getday() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.DAY_OF_MONTH);
	}
	/**
	 * @方法名称：getDate
	 * @方法描述：返回当前的时间
	 */
	public long  getDate() {
        // Formatting now as HH:mm and parsing it back through changeDate puts both sides on the
        // same base date, so only the time of day is compared.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        String date = sdf.format(new Date(c.getTimeInMillis()));//输出的就是当前的系统时间,24小时制
        return changeDate(date);
    }
	/**
	 * 将String类型的时间段转为数值
	 * @param strDate
	 * @return
	 */
    public  long changeDate(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            // Parses onto January 1, 1970 in the default time zone, e.g. "09:30" gives 9.5 hours
            // after that midnight; on a parse failure date stays null and getTime throws
            // NullPointerException.
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    
    /**
	 * @方法名称：setSelect
	 * @方法描述：设置选中时间段
	 * @param pos
	 *            点击item 时间段
	 */
	public void setSelect(int pos) {
		// Values other than 0 and 1 are left as they are.
		if (checkedTime[pos] == 0) {//如果未选中
			checkedTime[pos] = 1;// 选中
		} else if (checkedTime[pos] == 1) {
			checkedTime[pos] = 0;// 没选中
		}
	}

}
