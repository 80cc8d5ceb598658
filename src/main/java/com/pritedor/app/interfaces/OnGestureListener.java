/*
 * Callbacks for a drag offset, a fling start point and its velocities, and a scale factor with its
 * point.
 */
package com.pritedor.app.interfaces;

/**
 * 用于侦听手势的监听
 */
public interface OnGestureListener {
    void onDrag(float diffX, float diffY);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float px, float py);
}
