/*
 * An HttpRequest that logs its URL when constructed. get and post behave as in the base class,
 * calling request synchronously on the caller's thread.
 */
package app.http;

import app.sytarex.Logger;

import java.util.Map;

public class SimpleHttpRequest extends HttpRequest {


    public SimpleHttpRequest(String url) {
        super(url);
        Logger.e("MySytest","MySytest----stringUrl----->"+url);

    }

    @Override
    public void get(ResponseCallback callback) {
        request(HttpMethod.GET, null, callback);
    }

    @Override
    public void post(Map<String, String> params, ResponseCallback callback) {
        request(HttpMethod.POST, params, callback);
    }
}
