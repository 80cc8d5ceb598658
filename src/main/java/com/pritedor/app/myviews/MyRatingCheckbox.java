/*
 * Horizontal row of five non-clickable checkboxes used as a rating display.
 */
package com.pritedor.app.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * 评价星级：五个只读的勾选框，前rating个选中
 */
public class MyRatingCheckbox extends LinearLayout {

	private int rating;

	public MyRatingCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 5; i++) {
			CheckBox box = new CheckBox(context);
			box.setClickable(false);
			addView(box);
		}
	}

	public void setRating(int rating) {
		this.rating = rating;
		// Child i is checked when i < rating, so rating 3 checks children 0 to 2. A rating of 0 or
		// less clears all boxes, 5 or more checks all, and the raw value is stored either way.
		for (int i = 0; i < getChildCount(); i++) {
			((CheckBox) getChildAt(i)).setChecked(i < rating);
		}
	}

	public int getRating() {
		return rating;
	}
}
