package comment;

import okhttp3.Request;

/**
 * 请求回调，HttpClient 在主线程中调用。
 *
 * HttpClient calls exactly one of three methods per request:
 * onSuccess(data) when the server answers with code 0, onServerError(msg) when it answers with
 * another code, and onRequestError(request, e) when no usable answer arrives (network failure,
 * an HTTP status other than 2xx, or a body that is not the JSON answer). A cancelled request
 * calls nothing.
 *
 * Screens override only what they need; every method does nothing by default. Some screens use
 * other names for the same three methods, so the default of each of the three hands on to its
 * other name: onSuccess to onResponse, onServerError to onFail and then onFailure, onRequestError
 * to onError. A callback overrides one name per method.
 */
public abstract class HttpCallback {

    /**
     * @param response the answer's data: a JSON string value as plain text, an object or array
     *                 as its JSON text, other values as their JSON text, and "" for no data
     */
    public void onSuccess(String response) {
        // A subclass that overrides onSuccess without calling super never reaches onResponse. The
        // same holds for each link below.
        onResponse(response);
    }

    /** Another name of onSuccess. */
    public void onResponse(String response) {
    }

    /**
     * @param msg the server's message for a non-zero code
     */
    public void onServerError(String msg) {
        onFail(msg);
    }

    /** Another name of onServerError. */
    public void onFail(String msg) {
        // Second link of a chain: onServerError goes to onFail and onFail to onFailure. Overriding
        // onFail without super cuts onFailure off.
        onFailure(msg);
    }

    /** Another name of onServerError. */
    public void onFailure(String msg) {
    }

    /**
     * @param request the request that failed
     * @param e       what went wrong
     */
    public void onRequestError(Request request, Exception e) {
        // request is null when the URL could not be used, since no request was built then.
        onError(request, e);
    }

    /** Another name of onRequestError. */
    public void onError(Request request, Exception e) {
    }
}
