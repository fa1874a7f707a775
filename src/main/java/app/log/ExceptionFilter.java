/*
 * shouldReport ignores its arguments and returns true, so no exception is filtered out.
 */
package app.log;

import android.content.Context;

import app.config.SdkConfig;

public class ExceptionFilter {

	private static final String TAG = ExceptionFilter.class.getName();
	private static boolean DEBUG = SdkConfig.DEBUG;
	
	public static boolean shouldReport(Context context, Throwable e) {
		//目前不做过滤，所有异常都上报
		return true;
	}
	
}
