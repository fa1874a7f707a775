/*
 * A callback that receives an integer code and a message string.
 */
package auth.ui;

public interface MessageListener {
    void onMessage(int code, String message);
}
