/*
 * A ResponseCallback that decodes the body bytes to a String in a chosen charset, UTF-8 by
 * default, and passes it to the subclass's onSuccess(String). An unsupported charset name turns
 * into an onFailure call instead.
 */
package app.http;

import java.io.UnsupportedEncodingException;

public abstract class StringResponseCallback extends ResponseCallback {

    private String charset = null;

    public StringResponseCallback() {
        this("utf-8");
    }

    public StringResponseCallback(String charset) {
        super();
        this.charset = charset;
    }

    public abstract void onSuccess(String str) ;

    @Override
    public void onSuccess(byte[] bytes) {
        try {
            this.onSuccess(new String(bytes, charset));
        } catch (UnsupportedEncodingException e) {
            this.onFailure(e.toString());
        }
    }
}
