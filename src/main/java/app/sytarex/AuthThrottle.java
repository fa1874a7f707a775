/*
 * Reports whether at least the stored authPageFlag interval, in seconds (default 2), has passed
 * since the previous call, and every call restarts the timer.
 */
package app.sytarex;

import android.content.Context;

public class AuthThrottle {
	private static long  lastCheckTime = 0 ;
	public static boolean checkAuthInterval(Context ctx) {
		boolean shouldCheck = false;
		Long  interval = (Long) SharedPrefsUtil.get(ctx, "authPageFlag",2L);
		long currentTime = System.currentTimeMillis();
		long jetLag = currentTime-lastCheckTime; 
		shouldCheck = jetLag >= interval*1000;
		lastCheckTime= currentTime ; 
		return shouldCheck;
	}
}
