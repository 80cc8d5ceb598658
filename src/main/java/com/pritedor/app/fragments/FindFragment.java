/*
 * Tab page whose layout has five entry views, each wired to this fragment. A click maps the view
 * id to a target activity and starts it with a fresh Intent. Two ids open the same list activity
 * and differ only by a "type" extra.
 */
package com.pritedor.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.pritedor.app.R;
import com.pritedor.app.activitys.ConsultingStudyabroadActivity;
import com.pritedor.app.activitys.GPACountActivity;
import com.pritedor.app.activitys.HomeCVandBook;
import com.pritedor.app.activitys.WordtitorFristActivity;

/**
 * 发现：单词、GPA、简历文书、学长姐文书、留学资讯的入口
 */
public class FindFragment extends DefultFragment implements OnClickListener {
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.findfragment, container, false);
		view.findViewById(R.id.find_word).setOnClickListener(this);
		view.findViewById(R.id.find_degree).setOnClickListener(this);
		view.findViewById(R.id.find_promote).setOnClickListener(this);
		view.findViewById(R.id.iv_book).setOnClickListener(this);
		view.findViewById(R.id.find_studyAbroad).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.find_word:
			intent.setClass(getActivity(), WordtitorFristActivity.class);
			break;
		case R.id.find_degree:
			intent.setClass(getActivity(), GPACountActivity.class);
			break;
		case R.id.iv_book:// 学长姐文书：同一列表，type为"1"
			intent.putExtra("type", "1");
		// This case is reached directly from find_promote with no extra, or by fall-through from
		// iv_book carrying type "1". Either way the target is HomeCVandBook.
		case R.id.find_promote:
			intent.setClass(getActivity(), HomeCVandBook.class);
			break;
		case R.id.find_studyAbroad:
			intent.setClass(getActivity(), ConsultingStudyabroadActivity.class);
			break;
		// Unknown ids return before startActivity, because the Intent has no target class set.
		default:
			return;
		}
		startActivity(intent);
	}
}
