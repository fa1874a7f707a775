package app.util;

import com.zallanor.edu.utils.LogUtils;

/**
 * Log lines that help follow the play queue.
 */
public class Diagnostics {
	private static final String TAG = "Diagnostics";

	/**
	 * Logged through LogUtils under the Diagnostics tag.
	 */
	public static void logListSize(int size) {
		LogUtils.log(TAG, "play list size = " + size);
	}
}
