/*
 * Holds a one-key login activity and exposes only its finish method to handlers.
 */
package auth.ui;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

public class ShanYanActivityWrapper {

    private ShanYanOneKeyActivity activity;

    public ShanYanActivityWrapper(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    public void finish() {
        activity.finish();
    }
}
