/*
 * Wraps four android.util.Log levels: each writes only when debug is true, swaps a null message
 * for "", and returns Log's result, or -1 when nothing is written.
 */
package app.log;

import android.util.Log;

public class Logger {

	public static int info(String tag, String msg, Boolean debug) {
		int res = -1;
		if( null == msg ) msg="";
		// debug is a Boolean, so passing null throws on unboxing.
		if (debug)
			res = Log.i(tag, msg);
		return res;
	}

	public static int debug(String tag, String msg, Boolean debug) {
		int res = -1;
		if( null == msg ) msg="";
		if (debug)
			res = Log.d(tag, msg);
		return res;
	}

	public static int error(String tag, String msg, Boolean debug) {
		int res = -1;
		if( null == msg ) msg="";
		if (debug)
			res = Log.e(tag, msg);
		return res;
	}

	public static int warn(String tag, String msg, Boolean debug) {
		int res = -1;
		if( null == msg ) msg="";
		if (debug)
			res = Log.w(tag, msg);
		return res;
	}
}
