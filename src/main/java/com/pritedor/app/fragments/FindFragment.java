package com.pritedor.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.pritedor.app.R;

/**
 * 发现：单词、GPA、简历文书、留学资讯的入口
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
		view.findViewById(R.id.find_studyAbroad).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// 各入口打开的学习页面随其加入程序后在此添加
		switch (v.getId()) {
		default:
			break;
		}
	}
}
