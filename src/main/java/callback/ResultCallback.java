package callback;

/**
 * Answer of one engine request: code 0 is a served answer (its status and body follow), onFailed
 * is a request that did not get one.
 */
public interface ResultCallback<T> {

	void onSuccess(int code, String msg, int status, T response, String seq);

	/**
	 * BaseRequest always passes code 1 here; the status tells failures apart.
	 */
	void onFailed(int code, int status, String msg);
}
