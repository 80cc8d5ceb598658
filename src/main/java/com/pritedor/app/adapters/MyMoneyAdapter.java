/*
 * Shows a user's bill entries as rows. Each row has a formatted date, an income or expense line
 * with the amount, a label chosen from a numeric category code, and the entry's content text.
 * Child views are cached in a holder on each row. Two helpers turn a numeric timestamp string into
 * date text by treating it as seconds.
 */
package com.pritedor.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.UserBillInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMoneyAdapter extends BaseAdapter {
	private Context context;
	private List<UserBillInfo> listInfo;
	/**
	 * One holder field is shared by every getView call and overwritten on each, so it is valid
	 * only within the current call.
	 */
	ViewHolder holder;

	public MyMoneyAdapter(Context context, List<UserBillInfo> listInfo) {
		this.context = context;
		this.listInfo = listInfo;
	}

	@Override
	public int getCount() {
		return listInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mymoney_recoder1, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBillInfo info = listInfo.get(position);
		holder.tv_time1.setText(toStrDate1(info.getTime()));
		// "1" marks income and "2" marks expense; the amount is shown as given, followed by 元.
		if ("1".equals(info.getT())) {
			holder.tv_type.setText("收入  " + info.getPrice() + "元   ");
		} else if ("2".equals(info.getT())) {
			holder.tv_type.setText("支出  " + info.getPrice() + "元   ");
		}
		// Codes "1" to "5" each map to one fixed label.
		if ("1".equals(info.getType())) {
			holder.tv_userinfo.setText("咨询订单");
		} else if ("2".equals(info.getType())) {
			holder.tv_userinfo.setText("收入");
		} else if ("3".equals(info.getType())) {
			holder.tv_userinfo.setText("充值");
		} else if ("4".equals(info.getType())) {
			holder.tv_userinfo.setText("提现");
		} else if ("5".equals(info.getType())) {
			holder.tv_userinfo.setText("定制服务");
		}
		holder.tv_ordernum.setText(info.getContent());

		return convertView;
	}

	class ViewHolder {
		TextView tv_time1;
		TextView tv_type;
		TextView tv_ordernum;
		TextView tv_money;
		TextView tv_userinfo;

		ViewHolder(View view) {
			tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_ordernum = (TextView) view.findViewById(R.id.tv_ordernum);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			tv_userinfo = (TextView) view.findViewById(R.id.tv_userinfo);
		}
	}

	/**
	 * Appending "000" multiplies the number by 1000, turning seconds into milliseconds, so "60"
	 * becomes 60000 ms. The string must be all digits; null becomes "null000" and fails to parse.
	 * The result uses the default locale and time zone.
	 */
	public String toStrDate(String date) {
		date += "000";
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		return sdf.format(new Date(Long.parseLong(date)));
	}

	/**
	 * Does the same conversion as toStrDate but keeps only year, month and day; getView uses this
	 * one.
	 */
	public String toStrDate1(String date) {
		date += "000";
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(Long.parseLong(date)));
	}

}
