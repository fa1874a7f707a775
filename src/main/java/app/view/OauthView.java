/*
 * Operations a login screen exposes to code that drives it.
 */
package app.view;

import android.view.View;

public interface OauthView {
    void showLoading();

    void hideLoading();

    View findViewById(int id);

    void finish();

    String getMobile();
}
