/*
 * ViewPager that never reacts to finger drags; pages change only through setCurrentItem.
 */
package com.pritedor.app.myviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指滑动翻页的ViewPager，只由代码setCurrentItem翻页
 */
public class NoScrolViewPager extends ViewPager {

	public NoScrolViewPager(Context context) {
		super(context);
	}

	public NoScrolViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consuming its own events keeps drags from turning pages.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting leaves touches to the child views, so page content stays clickable.
		return false;
	}
}
