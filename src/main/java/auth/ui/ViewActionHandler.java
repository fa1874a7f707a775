package auth.ui;

import android.view.View;

/**
 * Acts on a view of the one-key login screen, with access to close that screen.
 */
public interface ViewActionHandler {

    /**
     * @param target         target view
     * @param activityWapper wrapper of the one-key login activity
     */
    void handle(View target, ShanYanActivityWrapper activityWapper);
}
