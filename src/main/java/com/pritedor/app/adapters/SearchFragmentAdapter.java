/*
 * Shows a list of strings in a list view, one row per string, using the search_host_text layout
 * and putting the string into its tv_search_keyword text view. The adapter keeps a reference to
 * the caller's list, not a copy, so getCount and getView see any later changes to that list.
 */
package com.pritedor.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritedor.app.R;

import java.util.List;

/**
 * 搜索页的热门关键词和搜索记录列表
 */
public class SearchFragmentAdapter extends BaseAdapter {

	Context context;
	List<String> list;

	public SearchFragmentAdapter(Context context, List<String> list) {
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
		// A new row is inflated only when the list view has no recycled row to offer. A recycled
		// row is reused, and only its text is replaced.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_host_text, null);
		}
		TextView keyword = (TextView) convertView.findViewById(R.id.tv_search_keyword);
		keyword.setText(list.get(position));
		return convertView;
	}
}
