/*
 * Year-range picker embedded as a layout: two text views hold a start year and an end year, each
 * with a plus and a minus button. The four buttons share the ButtonListener logic. It parses the
 * current text, steps it by one, clamps it to 1997 through 2015 and writes it back. The two years
 * are never checked against each other.
 */
package com.pritedor.app.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritedor.app.R;

public class MyTimeDialog extends LinearLayout {
	private TextView et_start;
	private TextView et_end;
	private Button bt_add1, bt_subtract1, bt_add2, bt_subtract2;
	private View view;

	public MyTimeDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MyTimeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyTimeDialog(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The layout is inflated into this view, so the control shows wherever it is placed.
	 */
	public void initView(Context context) {
		view = View.inflate(context, R.layout.my_dialog_time, this);
		et_start = (TextView) view.findViewById(R.id.et_start);
		et_end = (TextView) view.findViewById(R.id.et_end);
		bt_add1 = (Button) view.findViewById(R.id.bt_add1);
		bt_subtract1 = (Button) view.findViewById(R.id.bt_subtract1);
		bt_add2 = (Button) view.findViewById(R.id.bt_add2);
		bt_subtract2 = (Button) view.findViewById(R.id.bt_subtract2);
		bt_add1.setOnClickListener(new ButtonListener());
		bt_add2.setOnClickListener(new ButtonListener());
		bt_subtract1.setOnClickListener(new ButtonListener());
		bt_subtract2.setOnClickListener(new ButtonListener());
	}

	/**
	 * Each button gets its own instance. numStart and numEnd are scratch copies re-read from the
	 * text on every click, so no state carries over between clicks.
	 */
	class ButtonListener implements OnClickListener {
		private int numStart;
		private int numEnd;

		@Override
		public void onClick(View v) {
			// Both fields are parsed on every click, whichever button was hit. Text that is not an
			// integer in either field throws NumberFormatException.
			numStart = Integer.parseInt(et_start.getText().toString());
			numEnd = Integer.parseInt(et_end.getText().toString());
			switch (v.getId()) {
			case R.id.bt_add1:
				numStart++;
				// Example: 2015 plus one gives 2016, which is clamped back to 2015.
				if (numStart >= 2015) {
					numStart = 2015;
				}
				et_start.setText(numStart + "");
				break;
			case R.id.bt_subtract1:
				numStart--;
				// Clamping follows the step, so a minus click on 1990 gives 1989, which jumps to
				// 1997. A plus click on 1990 gives 1991, which is left unclamped.
				if (numStart <= 1997) {
					numStart = 1997;
				}
				et_start.setText(numStart + "");
				break;
			case R.id.bt_add2:
				numEnd++;
				if (numEnd >= 2015) {
					numEnd = 2015;
				}
				et_end.setText(numEnd + "");
				break;
			case R.id.bt_subtract2:
				numEnd--;
				if (numEnd <= 1997) {
					numEnd = 1997;
				}
				et_end.setText(numEnd + "");
				break;
			}
		}
	}

}
