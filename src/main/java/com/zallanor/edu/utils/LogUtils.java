package com.zallanor.edu.utils;

import android.util.Log;

/**
 * App log helper over logcat. Output is written only while Constants.DEBUG is true (a plain
 * static, so it can be switched on at run time); a null message is logged as "".
 */
public class LogUtils {

    /** Tag used by the one-argument form. */
    private static final String DEFAULT_TAG = Constants.APP_NAME;

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        if (Constants.DEBUG) {
            // Null tag and message are replaced, so callers may pass either as null.
            Log.d(tag == null ? DEFAULT_TAG : tag, msg == null ? "" : msg);
        }
    }

    public static void debug(String msg) {
        log(DEFAULT_TAG, msg);
    }
}
