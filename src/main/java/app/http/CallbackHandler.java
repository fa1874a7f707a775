/*
 * Dispatches Message objects on the Looper it was built with to a ResponseCallback, so callback
 * methods run on that Looper's thread; the what code picks the callback method and obj carries its
 * argument.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {


    ResponseCallback callback;

    public CallbackHandler(Looper looper, ResponseCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        // Codes are 0 headers (obj must be a ResponseInfo), 1 start, 2 finish, 3 success (obj a
        // byte array) and 4 failure (obj a String); any other code is ignored.
        switch (msg.what) {

            case 0:
                this.callback.onHeaders((ResponseInfo)msg.obj);
                break;
            case 1:
                this.callback.onStart();
                break;
            case 2:
                this.callback.onFinish();
                break;
            case 3:
                this.callback.onSuccess((byte[]) msg.obj);
                break;
            case 4:
                this.callback.onFailure((String)msg.obj);
                break;
            default:
                break;
        }

    }


}
