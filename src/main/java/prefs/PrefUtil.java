package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the operator-login engine (timeout, mode, cached init results), kept in their
 * own file apart from the one-key-login facade's "share_data".
 */
public class PrefUtil {
	public static final String FILE_NAME = "sdk_mobile_prefs";

	/**
	 * MODE_PRIVATE keeps the file to this app. Every accessor goes through here, so they all share
	 * FILE_NAME.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// A null key is skipped, never written. Reads with a null key return their default, so
		// puts and gets agree.
		if (key == null) return;
		// apply() updates memory at once and writes to disk in the background, so a read right
		// after sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * "" when the key is unset.
	 */
	public static String getString(Context context, String key) {
		if (key == null) return "";
		return prefs(context).getString(key, "");
	}

	public static void putInt(Context context, String key, int value) {
		if (key == null) return;
		prefs(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		if (key == null) return defValue;
		return prefs(context).getInt(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		if (key == null) return;
		prefs(context).edit().putLong(key, value).apply();
	}

	/**
	 * 0 when the key is unset.
	 */
	public static long getLong(Context context, String key) {
		if (key == null) return 0L;
		return prefs(context).getLong(key, 0L);
	}

	public static void remove(Context context, String key) {
		if (key == null) return;
		prefs(context).edit().remove(key).apply();
	}
}
