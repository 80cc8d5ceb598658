/*
 * Vertical scroll container that only takes over a touch gesture when the finger moves mostly up
 * or down, which leaves horizontal swipes to its children. onInterceptTouchEvent feeds each event
 * to a platform gesture detector. Its YScrollDetector callback judges the direction and stores the
 * result in the shared canScroll flag, which stays set for the rest of the gesture.
 */
package com.pritedor.app.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView {
	private android.view.GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	
	//定义个boolean变量来判断是否滚动  
	private boolean canScroll;
	public HomeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new android.view.GestureDetector(new YScrollDetector());
		canScroll = true;
	}

	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new android.view.GestureDetector(new YScrollDetector());
		canScroll = true;
	}

	public HomeScrollView(Context context) {
		super(context);
		mGestureDetector = new android.view.GestureDetector(new YScrollDetector());
		canScroll = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//ev.getAction()方法可以返回你处理过的事件的代码
		if(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL){
			//手指抬起或手势被取消时重置标志，下一次手势重新判断方向
			canScroll = true;
		}
		// Interception needs both ScrollView's own decision and a true onScroll result. Because &&
		// short-circuits, the detector is not fed this event when super returns false.
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);

	}

	/**
	 * Direction is locked by the first scroll step of a gesture; once horizontal, canScroll stays
	 * false until ACTION_UP or ACTION_CANCEL resets it.
	 */
	class YScrollDetector extends
			android.view.GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Example: distanceX 12 and distanceY 5 set canScroll to false. Later vertical steps
			// cannot turn it back on until the reset.
			if(canScroll){
				//由布尔型变量 canScroll 来决定是否继续滑动
				if(Math.abs(distanceY)>=Math.abs(distanceX))
					canScroll = true;
				else 
					canScroll = false;
				}
			return canScroll;
		}
	}

	

}
