/*
 * Adapter for the academic certification list; each row shows a UserAcademic's school, profe, rs
 * and atime plus a status label.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritedor.app.R;
import com.pritedor.app.beans.UserAcademic;

import java.util.List;

/**
 * 学历认证列表适配器
 */
public class EduAutherListAdatper extends BaseAdapter {

	/**
	 * Index i names status code i+1, so "1" maps to the first label.
	 */
	private static final String[] STATUS = { "审核中", "已认证", "未通过" };
	private Context context;
	private List<UserAcademic> list;

	public EduAutherListAdatper(Context context, List<UserAcademic> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.eduautherlist_adapter_temp, parent, false);
		}
		UserAcademic info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_school)).setText(info.getSchool());
		((TextView) convertView.findViewById(R.id.tv_profe)).setText(info.getProfe());
		((TextView) convertView.findViewById(R.id.tv_education)).setText(info.getRs());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getAtime());
		((TextView) convertView.findViewById(R.id.tv_state)).setText(name(STATUS, info.getStatus()));
		return convertView;
	}

	/** 1起的编号转为名称，其他值原样显示 */
	private static String name(String[] names, String code) {
		for (int i = 0; i < names.length; i++) {
			if (String.valueOf(i + 1).equals(code)) {
				return names[i];
			}
		}
		return code;
	}
}
