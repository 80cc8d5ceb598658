/*
 * Holds references to one list row's views, which are the row root, a content text view and a
 * state text view, together with a row type.
 */
package com.pritedor.app.beans;

import android.view.View;
import android.widget.TextView;

/**
 * 会话列表项的视图：内容、发送状态
 */
public class BaseHolder {

	/**
	 * This field is final, so it is set once by the constructor and never changes for the life of
	 * the holder.
	 */
	private final int type;
	/**
	 * The view fields start as null and stay null until their setters are called.
	 */
	private View baseView;
	private TextView contentTv;
	private TextView stateTv;

	public BaseHolder(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public View getBaseView() {
		return baseView;
	}

	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}

	public TextView getContentTv() {
		return contentTv;
	}

	public void setContentTv(TextView contentTv) {
		this.contentTv = contentTv;
	}

	public TextView getStateTv() {
		return stateTv;
	}

	public void setStateTv(TextView stateTv) {
		this.stateTv = stateTv;
	}
}
