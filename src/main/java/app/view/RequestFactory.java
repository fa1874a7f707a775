/*
 * Creates a new MobileRequest for each call and returns the RequestCall from the matching post
 * method. Callers pass only a Context and a ResultCallback and never hold the request object.
 * Arguments pass straight through.
 */
package app.view;

import android.content.Context;

import app.request.RequestCall;

import app.request.MobileRequest;

import callback.ResultCallback;

public class RequestFactory {
    public <T> RequestCall<T> newQueryRequest(Context context, String mobile, int operators, int serviceType, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postMobileInfo(mobile, operators, serviceType);
    }

    public <T> RequestCall<T> newVerifyRequest(Context context, String threeAccessCode, String threeMobile, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postAccessCode(threeAccessCode, threeMobile);
    }

    public <T> RequestCall<T> newAuthRequest(Context context, String seq, String mobile, String accessCode, int pattern, int net, String extension, int serviceType, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postAuthInfo(seq, mobile, accessCode, pattern, net, extension, serviceType);
    }

    /**
     * AuthManager calls this for the step after the access code is obtained; newAuthRequest sends
     * identical fields.
     */
    public <T> RequestCall<T> newSeqRequest(Context context, String seq, String mobile, String accessCode, int pattern, int net, String extension, int serviceType, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postSeqInfo(seq, mobile, accessCode, pattern, net, extension, serviceType);
    }
}
