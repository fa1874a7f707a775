package app.util;

import android.content.Context;

import prefs.PrefUtil;

/**
 * Drops the cached init result of the operator-login engine once an auth code has been obtained,
 * so a certificate is never used twice: the encrypted result stored under the key that "pi"
 * names, its "pm_time" stamp and "pi" itself.
 */
public class CacheCleaner {

	public static void clean(Context context) {
		String pi = PrefUtil.getString(context, "pi");
		// The stored result and its stamp are named after pi, so they can only be dropped while pi
		// is known.
		if (pi.length() > 0) {
			PrefUtil.remove(context, pi);
			PrefUtil.remove(context, "pm_time" + pi);
		}
		// "pi" is removed whether or not it named anything.
		PrefUtil.remove(context, "pi");
	}
}
