package com.pritedor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run until what the user waits for shows (a server reply arrives). */
public final class Idle {

	public static void until(BooleanSupplier shown) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			RuntimeException midway = null;
			try {
				if (shown.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// a list between two replies may not have the rows yet
				midway = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the screen did not change in 20 s", midway);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
