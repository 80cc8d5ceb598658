/*
 * Contract for a touch handler that reports whether scaling is underway and passes gestures to an
 * OnGestureListener.
 */
package com.pritedor.app.myviews;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean onTouchEvent(MotionEvent event);
	boolean isScaling();
	void setOnGestureListener(OnGestureListener listener);
	
}
