package auth;

import android.content.Context;

import app.util.CacheCleaner;

/**
 * Holds the app id and key of the operator-login engine for the process. Set by SDKManager.init;
 * Decryptor reads the key.
 */
public class AuthClient {
	private static volatile AuthClient instance;

	private final Context context;
	private String appId;
	private String appKey;

	private AuthClient(Context context) {
		// The application context is kept when there is one, so the process-wide instance does not
		// hold an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Only the first caller's context is used; later calls return the same instance whatever
	 * context they pass.
	 */
	public static AuthClient getInstance(Context context) {
		if (instance == null) {
			synchronized (AuthClient.class) {
				if (instance == null) {
					instance = new AuthClient(context);
				}
			}
		}
		return instance;
	}

	/**
	 * @param firstLogin true on the first init after install: a result cached by an earlier install
	 *                   of the app is dropped
	 * @param appId      may be null (key-only init)
	 */
	public void init(boolean firstLogin, String appId, String appKey) {
		if (firstLogin) {
			CacheCleaner.clean(context);
		}
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
