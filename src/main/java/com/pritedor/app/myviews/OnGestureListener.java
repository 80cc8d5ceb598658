/*
 * Callbacks for drag deltas, pinch scaling about a focus point, and flings with a start position
 * and velocity.
 */
package com.pritedor.app.myviews;

public interface OnGestureListener {
	void onDrag(float dx, float dy);

	void onScale(float scaleFactor, float focusX, float focusY);

	void onFling(float startX, float startY, float velocityX, float velocityY);

}
