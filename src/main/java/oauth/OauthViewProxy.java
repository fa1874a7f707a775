/*
 * Adapts an OauthActivity to the OauthView interface by forwarding each call unchanged to that
 * activity.
 */
package oauth;

import android.view.View;

import app.view.OauthView;

import com.sdk.mobile.ui.OauthActivity;

public class OauthViewProxy implements OauthView {

    /**
     * Every method dereferences this field, so the proxy needs a non-null activity before any
     * call.
     */
    private OauthActivity activity;



    public OauthViewProxy(OauthActivity activity) {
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
