package callback;

import android.os.Handler;

/**
 * The two threads a loader works with: slow work runs on the background handler, results are
 * handed over on the UI handler.
 */
public class HandlerCallback {
	private final Handler uiHandler;
	private final Handler backgroundHandler;

	public HandlerCallback(Handler uiHandler, Handler backgroundHandler) {
		this.uiHandler = uiHandler;
		this.backgroundHandler = backgroundHandler;
	}

	/**
	 * Both methods only queue the work and return at once; it runs after anything already queued
	 * on that handler.
	 */
	public void runInBackground(Runnable runnable) {
		backgroundHandler.post(runnable);
	}

	public void runOnUi(Runnable runnable) {
		uiHandler.post(runnable);
	}
}
