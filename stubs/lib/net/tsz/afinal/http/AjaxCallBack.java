// Stand-in for the afinal library's AjaxCallBack, which no registry serves: the callback
// that FinalHttp calls on the main thread. Every method has an empty body so callers can call super.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Called on the main thread before the request is sent. */
	public void onStart() {
	}

	/** Called on the main thread once the response body has been read. */
	public void onLoading(long count, long current) {
	}

	/** Called on the main thread with the response body when the status is 2xx. */
	public void onSuccess(T t) {
	}

	/** Called on the main thread for a non-2xx status (errorNo = status) or an I/O error (errorNo = 0). */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
