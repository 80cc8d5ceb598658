/*
 * Compound form row holding three text fields (a name, a score and a credit) inflated from a
 * layout into this RelativeLayout. Every constructor calls initView, so the public field
 * references are bound before any other method runs. Callers read trimmed strings through the
 * getters and can switch the score field between numeric and text entry.
 */
package com.pritedor.app.myviews;

import android.app.Service;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pritedor.app.R;

public class GpaCountItem extends RelativeLayout {

	public GpaCountItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public GpaCountItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GpaCountItem(Context context) {
		super(context);
		initView(context);
	}

	public EditText et_classname;
	public EditText et_score;
	public EditText et_credit;

	public void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.item_gpacount_body, this);
		et_classname = (EditText) findViewById(R.id.et_body_classname);
		et_score = (EditText) findViewById(R.id.et_body_score);
		// Score and credit start as numeric-only entry, and setInput can later change the score
		// field.
		et_score.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_credit = (EditText) findViewById(R.id.et_body_credit);
		et_credit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public void setHintText(String str) {
		et_classname.setHint(str);
	}

	/**
	 * Flag 0 restores numeric entry and 1 allows free text; any other value leaves the current
	 * input type unchanged.
	 */
	public void setInput(int flag) {
		if (flag == 0) {
			et_score.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (flag == 1) {
			et_score.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public String getClassname() {
		return et_classname.getText().toString().trim();
	}

	/**
	 * Clears all three fields, so each getter then returns an empty string.
	 */
	public void setNull() {
		et_classname.setText("");
		et_score.setText("");
		et_credit.setText("");
	}

	public String getScore() {
		return et_score.getText().toString().trim();
	}

	public String getCredit() {
		return et_credit.getText().toString().trim();
	}

}
