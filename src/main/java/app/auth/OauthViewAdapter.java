/*
 * Adapts OauthActivityCtc to the OauthView interface by forwarding each call unchanged to the
 * wrapped activity, so code written against OauthView can drive that screen's loading indicator,
 * views, closing and entered number.
 */
package app.auth;

import android.view.View;

import com.sdk.mobile.ui.ctc.OauthActivityCtc;

import app.view.OauthView;

public class OauthViewAdapter implements OauthView {

    private OauthActivityCtc activity;

    public OauthViewAdapter(OauthActivityCtc activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }

    @Override
    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public String getMobile() {
        return activity.getMobile();
    }
}
