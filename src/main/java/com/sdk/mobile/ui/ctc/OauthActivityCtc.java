package com.sdk.mobile.ui.ctc;

import com.sdk.mobile.ui.OauthActivity;

import app.auth.OauthViewAdapter;
import app.view.OauthView;

/**
 * The China Telecom auth page: the same page and answers as OauthActivity, under Telecom's name.
 */
public class OauthActivityCtc extends OauthActivity {

	@Override
	protected String getServiceText() {
		return "认证服务由中国电信提供";
	}

	@Override
	protected OauthView createOauthView() {
		// Telecom listeners get an OauthViewAdapter instead of the Unicom proxy.
		return new OauthViewAdapter(this);
	}
}
