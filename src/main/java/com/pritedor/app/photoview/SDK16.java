/*
 * Holds a static postOnAnimation helper, marked for the Jelly Bean API level, that takes a view
 * and a runnable.
 */
package com.pritedor.app.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable animator) {
    }
}
