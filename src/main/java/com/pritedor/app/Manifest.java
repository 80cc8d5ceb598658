/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.pritedor.app;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.pritedor.app.permission.JPUSH_MESSAGE";
	}
}
