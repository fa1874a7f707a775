/*
 * A callback that receives an integer code and a message string.
 */
package auth.ui;

public interface NotifyListener {
    void onNotify(int code, String message);
}
