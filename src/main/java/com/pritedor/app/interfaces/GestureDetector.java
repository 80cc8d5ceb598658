/*
 * Contract for a touch gesture detector that reports gestures to a registered listener.
 */
package com.pritedor.app.interfaces;

import android.view.MotionEvent;

public interface GestureDetector {

	void setOnGestureListener(OnGestureListener onGestureListener);

	boolean isScaling();

	boolean onTouchEvent(MotionEvent ev);

}
