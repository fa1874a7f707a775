/*
 * Receives what AuthActivityObserver finds on the two SDK login screens: each activity when it is
 * created, and selected views each time a screen resumes.
 */
package auth.ui;

import android.app.Activity;
import android.view.View;

public interface OauthViewListener {
    void onHelpButtonFound(View view);

    void onLogoFound(View view);

    void onSwitchButtonFound(View view);

    void onCheckBoxFound(View view);

    void onSecondLayoutFound(View view);

    void onThirdLayoutFound(View view);

    void onOauthActivityCreated(Activity activity);

    void onLoginAuthActivityCreated(Activity activity);
}
