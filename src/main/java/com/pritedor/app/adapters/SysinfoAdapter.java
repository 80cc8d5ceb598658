/*
 * Shows SystemInfos messages in rows inflated from activity_systeminfo. Each row shows the title,
 * a date built from the seconds timestamp, the content, and an unread dot when isread is "0".
 * getItem narrows the return type to SystemInfos, so getView gets the bean without a cast. Rows
 * are recycled through a ViewHolder kept as the view's tag.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.SystemInfos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SysinfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private String[] states;
	/**
	 * Overwritten on every getView call, so it only ever holds the item bound last.
	 */
	SystemInfos systemInfo;
	List<SystemInfos> systemList;

	public SysinfoAdapter(Context context, List<SystemInfos> systemlist) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.systemList = systemlist;
	}

	/**
	 * 返回系统信息的数量
	 */
	@Override
	public int getCount() {
		return systemList.size();
	}

	/**
	 * 根据位置返回系统信息的内容
	 */
	@Override
	public SystemInfos getItem(int position) {
		return systemList.get(position);
	}

	/**
	 * 返回位置作为id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built once per inflated view and then taken from the tag on reuse, so
		// every bind below must reset each field.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_systeminfo, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// get the bean in list for current item
		systemInfo = getItem(position);

		/**
		 * 初始化每一个item
		 * title ---标题
		 * time---接收时间
		 * message---系统信息的内容Content
		 */
		holder.title.setText(systemInfo.getTitle());
		holder.time.setText(toStrDate(systemInfo.getTime()));
		holder.message.setText(systemInfo.getContent());
		// Any value other than "0", including null, hides the dot, which also clears a dot left by
		// a recycled row.
		if ("0".equals(systemInfo.getIsread())) {
			holder.ivdot.setVisibility(View.VISIBLE);
		}else {
			holder.ivdot.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	/**将时间戳转为2014-07-14格式 */
	public String toStrDate(String times) {
		// Appending "000" converts seconds to milliseconds as text, e.g. "1405323660" becomes
		// "1405323660000"; a null input becomes "null000" and makes parseLong throw.
		times=times+"000";//秒转为毫秒
		
		// Only the date part is kept, and it is computed in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 初始化Formatter的转换格式。
	
		long mtime = Long.parseLong( times);// 将String转成long类型
		Date date2 = new Date(mtime);			// 获取发布时的date对象
		String time = dateFormat.format(date2);
		return time;
	}

	/**
	 * Resolves the four child views once per inflated row.
	 */
	class ViewHolder {
		private TextView title;
		private TextView message;
		private ImageView ivdot;
		private TextView time;

		public ViewHolder(View convertView) {
			title = (TextView) convertView
					.findViewById(R.id.systeminfo_list_title);
			message = (TextView) convertView
					.findViewById(R.id.systeminfo_list_message);
			ivdot = (ImageView) convertView.findViewById(R.id.iv_systeminfo_dot);
			time = (TextView) convertView
					.findViewById(R.id.systeminfo_list_time);

		}
	}

}
