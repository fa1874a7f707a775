package com.sdk.base.framework.utils.app;

import android.content.Context;
import android.os.Build;

import prefs.PrefUtil;

/**
 * App-level facts for the operator-login engine.
 */
public class AppUtils {
	private static final String KEY_FIRST_LOGIN_DONE = "first_login_done";

	/**
	 * True the first time it is asked after install; the answer is recorded, so every later call
	 * gives false.
	 */
	public static boolean isFirstLogin(Context context) {
		// The flag is written at the first ask, so a first login whose init then fails is not
		// treated as first again.
		boolean first = PrefUtil.getInt(context, KEY_FIRST_LOGIN_DONE, 0) == 0;
		if (first) {
			PrefUtil.putInt(context, KEY_FIRST_LOGIN_DONE, 1);
		}
		return first;
	}

	public static int getAndroidSDKVersion(Context context) {
		return Build.VERSION.SDK_INT;
	}
}
