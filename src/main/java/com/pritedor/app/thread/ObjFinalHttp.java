/*
 * Supplies one lazily created FinalHttp shared by this package's request helpers; the private
 * constructor forces callers through getFinalHttp.
 */
package com.pritedor.app.thread;

import net.tsz.afinal.FinalHttp;

public class ObjFinalHttp extends FinalHttp {
	private static ObjFinalHttp instance = null;

	private ObjFinalHttp() {

	}

	public static ObjFinalHttp getFinalHttp() {
		if (instance == null)
			instance = new ObjFinalHttp();
		return instance;
	}

}
