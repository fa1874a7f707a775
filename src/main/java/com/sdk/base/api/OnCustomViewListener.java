package com.sdk.base.api;

import android.view.View;

import app.view.OauthView;

/**
 * Click on a view of the operator auth page that was registered by its id name with
 * RegisterManager; the page is passed along so the listener can close it.
 */
public interface OnCustomViewListener {

	/**
	 * Called from the view's click listener, so it runs on the main thread.
	 */
	void onClick(View view, OauthView oauthView);
}
