/*
 * A callback that receives a view together with a message string.
 */
package auth.ui;

import android.view.View;

public interface ViewMessageListener {
    void onViewEvent(View view, String message);
}
