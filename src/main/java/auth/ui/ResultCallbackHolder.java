/*
 * Keeps a single ResultCallback in a static field shared by all instances; each new holder
 * replaces it, and cancel clears it for everyone.
 */
package auth.ui;

public class ResultCallbackHolder {

    public ResultCallbackHolder(ResultCallback resultCallback) {
        ResultCallbackHolder.resultCallback = resultCallback;
    }

    public void cancel() {
        resultCallback = null;
    }

    public static ResultCallback getResultCallback() {
        return resultCallback;
    }

    public static ResultCallback resultCallback;


}
