/*
 * Builds POST requests for a mobile-number service. Each method fills a DataInfo with named fields
 * and passes it to BaseRequest.createRequest with the MobileConfig settings. It returns the
 * RequestCall whose outcome reaches the ResultCallback given to the constructor.
 */
package app.request;

import android.content.Context;

import com.sdk.base.framework.bean.DataInfo;
import com.sdk.mobile.config.MobileConfig;

import callback.ResultCallback;

import app.config.SdkConfig;

import base.BaseRequest;

public class MobileRequest<T> extends BaseRequest<T> {
    private final static String TAG = MobileRequest.class.getSimpleName();
    private static final boolean DEBUG = SdkConfig.DEBUG;

    public MobileRequest(Context context, ResultCallback<T> cb) {
        super(context, cb, new MobileConfig());
    }

    public RequestCall<T> postAccessCode(String accessCode, String mobile) {
        DataInfo dataRequest = new DataInfo();
        dataRequest.putData("accessCode", accessCode);
        dataRequest.putData("mobile", mobile);
        // The two fields carry the access code and number from requestVerify unchanged.
        return createRequest(context, "", dataRequest, getRequestConfig(), 0, HttpMethod.Method.POST);
    }

    public RequestCall<T> postAuthInfo(String seq, String mobile, String accessCode, int pattern, int net, String extension, int serviceType) {
        DataInfo dataRequest = new DataInfo();
        dataRequest.putData("seq", seq);
        // The mobile argument goes under its own field. The field named mobile carries extension,
        // which AuthManager passes as null.
        dataRequest.putData("", mobile);
        dataRequest.putData("accessCode", accessCode);
        dataRequest.putData("pattern", pattern);
        dataRequest.putData("net", net);
        dataRequest.putData("mobile", extension);
        dataRequest.putData("serviceType", serviceType);
        return createRequest(context, "", dataRequest, getRequestConfig(), 0, HttpMethod.Method.POST);
    }

    /**
     * Sends the same fields in the same order as postAuthInfo; AuthManager's follow-up step uses
     * this one.
     */
    public RequestCall<T> postSeqInfo(String seq, String mobile, String accessCode, int pattern, int net, String extension, int serviceType) {
        DataInfo dataRequest = new DataInfo();
        dataRequest.putData("seq", seq);
        dataRequest.putData("", mobile);
        dataRequest.putData("accessCode", accessCode);
        dataRequest.putData("pattern", pattern);
        dataRequest.putData("net", net);
        dataRequest.putData("mobile", extension);
        dataRequest.putData("serviceType", serviceType);
        return createRequest(context, "", dataRequest, getRequestConfig(), 0, HttpMethod.Method.POST);
    }


    public RequestCall<T> postMobileInfo(String msisdn, int operators, int serviceType) {
        DataInfo dataRequest = new DataInfo();
        dataRequest.putData("mobile", msisdn);
        // The operators value is sent under its own field, separate from the number.
        dataRequest.putData("", operators);
        dataRequest.putData("serviceType", serviceType);
        return createRequest(context, "", dataRequest, getRequestConfig(), 0, HttpMethod.Method.POST);
    }
}
