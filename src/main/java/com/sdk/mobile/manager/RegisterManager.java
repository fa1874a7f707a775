package com.sdk.mobile.manager;

import com.sdk.base.api.OnCustomViewListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Click listeners for views of the operator auth page (OauthActivity), registered under the view's
 * id name, e.g. "cucc_switch_button". The page binds them when it opens.
 */
public class RegisterManager {
	/**
	 * Created eagerly when the class loads, so getInstance needs no lock.
	 */
	private static final RegisterManager INSTANCE = new RegisterManager();

	private final Map<String, OnCustomViewListener> listeners = new LinkedHashMap<String, OnCustomViewListener>();

	private RegisterManager() {
	}

	public static RegisterManager getInstance() {
		return INSTANCE;
	}

	/**
	 * A second listener for the same id name replaces the first.
	 */
	public synchronized void setCustomViewListener(String idName, OnCustomViewListener listener) {
		listeners.put(idName, listener);
	}

	/**
	 * A copy of the registrations, id name to listener.
	 */
	public synchronized Map<String, OnCustomViewListener> getCustomViewListeners() {
		// Callers iterate this copy, so others can register meanwhile without a
		// ConcurrentModificationException.
		return new LinkedHashMap<String, OnCustomViewListener>(listeners);
	}
}
