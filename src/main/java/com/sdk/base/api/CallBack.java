package com.sdk.base.api;

/**
 * Result of an engine call (OauthManager, MobileManager). onSuccess carries the server's code
 * (0 = ok), message, status and result; onFailed a local failure, e.g. status 100002 bad input or
 * not initialised, 100008 timeout.
 */
public interface CallBack<T> {

	/**
	 * Code 0 means served. Other server codes still arrive here, not in onFailed.
	 */
	void onSuccess(int code, String msg, int status, T response, String seq);

	void onFailed(int code, int status, String msg);
}
