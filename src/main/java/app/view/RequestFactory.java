package app.view;

import android.content.Context;

import app.request.RequestCall;

import app.request.MobileRequest;

import callback.ResultCallback;

public class RequestFactory {
    public <T> RequestCall<T> newQueryRequest(Context context, String reqType, int operators, int appType, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postMobileInfo(reqType, operators, appType);
    }

    public <T> RequestCall<T> newVerifyRequest(Context context, String threeAccessCode, String threeMobile, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postAccessCode(threeAccessCode, threeMobile);
    }

    public <T> RequestCall<T> newAuthRequest(Context context, String id, String mobile, String reqType, int pattern, int net, String extension, int appType, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postAuthInfo(id, mobile, reqType, pattern, net, extension, appType);
    }

    public <T> RequestCall<T> newSeqRequest(Context context, String id, String mobile, String reqType, int pattern, int net, String extension, int appType, ResultCallback<T> cb) {
        return new MobileRequest<T>(context, cb).postSeqInfo(id, mobile, reqType, pattern, net, extension, appType);
    }
}
