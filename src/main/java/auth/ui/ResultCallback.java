/*
 * A callback that receives an integer result code and a message.
 */
package auth.ui;

public interface ResultCallback {
    void onResult(int code, String message);
}
