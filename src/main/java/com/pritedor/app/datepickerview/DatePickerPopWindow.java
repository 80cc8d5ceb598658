/*
 * Shows a full-width, focusable popup with two year pickers for a start year and an end year. Both
 * pickers run from the given first year to the current calendar year and open on the current year.
 * The class adds no button handlers of its own: callers attach them through getbButton, show the
 * popup with showAtLocation, read the pair with getYears and close it with dismiss.
 */
package com.pritedor.app.datepickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.pritedor.app.R;

import java.util.Calendar;

/**
 * 选择起止年份的弹出框，年份从startYear到今年
 */
public class DatePickerPopWindow {

	private PopupWindow window;

	private NumberPicker year1;
	private NumberPicker year2;
	private Button[] buttons;

	public DatePickerPopWindow(Context context, String startYear) {
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		year1 = (NumberPicker) view.findViewById(R.id.year1);
		year2 = (NumberPicker) view.findViewById(R.id.year2);
		NumberPicker[] pickers = { year1, year2 };
		for (NumberPicker picker : pickers) {
			// startYear must be a decimal year string; a non-numeric value makes parseInt throw
			// NumberFormatException, so the constructor fails.
			picker.setMinValue(Integer.parseInt(startYear));
			picker.setMaxValue(thisYear);
			picker.setValue(thisYear);
		}
		// Index 0 is cancel and index 1 is confirm; getbButton relies on this order.
		buttons = new Button[] { (Button) view.findViewById(R.id.datepicker_cancel), (Button) view.findViewById(R.id.datepicker_sure) };
		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/** 0：取消，1：确定 */
	public Button getbButton(int index) {
		return buttons[index];
	}

	/** 起始年和结束年 */
	public int[] getYears() {
		// The two pickers are independent, so the start year can come back later than the end
		// year; callers must check the order themselves.
		return new int[] { year1.getValue(), year2.getValue() };
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void setSoftInputMode(int mode) {
		window.setSoftInputMode(mode);
	}

	public void dismiss() {
		window.dismiss();
	}
}
