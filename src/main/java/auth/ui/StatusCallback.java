/*
 * A callback that receives an integer status code and a message.
 */
package auth.ui;

public interface StatusCallback {

    void onStatus(int code, String message);
}
