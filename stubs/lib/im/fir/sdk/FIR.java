// Stand-in for the fir.im SDK's FIR crash reporter, which no registry serves: init does nothing.
package im.fir.sdk;

import android.content.Context;

public class FIR {

	private FIR() {
	}

	public static void init(Context context) {
	}
}
