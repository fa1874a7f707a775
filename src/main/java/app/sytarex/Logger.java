package app.sytarex;

import android.util.Log;

/**
 * Log output of the one-key-login flow. Everything goes out at error level under the caller's tag;
 * a null message is logged as an empty string.
 */
public class Logger {

	public static int e(String tag, String msg) {
		// android.util.Log rejects a null message, so an empty string is logged instead.
		if (msg == null) {
			msg = "";
		}
		return Log.e(tag, msg);
	}
}
