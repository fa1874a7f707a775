/*
 * Runs a phone-number authentication flow. A query request returns encrypted authorization-code
 * URLs, and each URL is fetched asynchronously. The first response whose "result" is "0" is
 * wrapped into a Base64 JSON body, and the auth request then posts that body. startAuth can
 * instead keep the query answer encrypted in preferences under a random key, which parseInitResult
 * reads back later. Every outcome goes through notifySuccess or notifyFailed, which stop the
 * shared TimeoutTimer and clear the caller's CallBack, so the caller is answered at most once.
 */
package oauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.KInfo;

import app.request.RequestCall;
import app.http.HttpDownloader;
import app.log.Logger;
import app.mobile.MobileNumberParser;
import app.view.RequestFactory;

import callback.ResultCallback;

import app.base.NetworkInfoUtil;
import app.config.SdkConfig;

import prefs.PrefUtil;

import app.report.DeviceInfoUtil;

import app.util.Base64Codec;
import app.util.CacheCleaner;
import app.util.CryptoUtil;

import app.sytarex.StringUtil;

import app.security.Decryptor;

import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeClient<T> {

    private static final String TAG = AuthCodeClient.class.getName();
    private static Boolean debug = SdkConfig.DEBUG;

    private Context context;
    /**
     * Read once at construction and used by requestWithNetType; startAuth reads a fresh value
     * instead.
     */
    private int netType;
    /**
     * Cleared after the first success or failure, so any later outcome, including a late timeout,
     * is dropped.
     */
    private CallBack<T> callBack;
    /**
     * Started in initialize, so the countdown runs from construction rather than from the first
     * request.
     */
    private TimeoutTimer timeoutTimer;

    /**
     * Set by parseAuthUrls (0 for one URL, 2 for more) and read by buildRequestBody when it builds
     * each body.
     */
    private int pattern = 0;

    /**
     * Overwritten by each entry point; on timeout only the request stored here is cancelled.
     */
    private RequestCall request;

    /**
     * Set to the URL count by parseAuthUrls and decremented per handled response; at zero, a
     * failed last response still reports.
     */
    private int pendingCount;// 发送了请求的数量

    /**
     * Nothing in this class resets it, so once it is non-empty every later fetch response on this
     * instance is ignored.
     */
    private String lastResult = null;// 用来标记每次只使用一个结果

    public AuthCodeClient(Context context, CallBack<T> callBack) {

        // Timeout in seconds from preferences, defaulting to 30.
        int timeOut = PrefUtil.getInt(context, "mobile_time_out", 30);

        initialize(context, timeOut, callBack);
    }

    public AuthCodeClient(Context context, int timeOut, CallBack<T> callBack) {

        initialize(context, timeOut, callBack);
    }

    private void initialize(Context context, int timeOut, CallBack<T> callBack) {

        this.callBack = callBack;

        this.context = context;

        // 超时时间换算为毫秒
        int overtime = timeOut * 1000;

        // Seconds to milliseconds: the default 30 gives a 30000 ms delay.
        timeoutTimer = new TimeoutTimer(overtime);
        timeoutTimer.start();

        netType = DeviceInfoUtil.getNetType(this.context);

    }

    /**
     * Builds the JSON body posted for authentication; pattern comes from the shared field, and
     * "os" is always 0.
     */
    private String buildRequestBody(
        Object            accessCode,
        String            mobile,
        int               net,
        String            seq,
        String            appId,
        int               serviceType) {
        JSONObject object = new JSONObject();

        String postStr = "";

        try {
            object.put("ot", appId);
            object.put("seq", seq);
            object.put("fakeMobile", mobile);
            object.put("pattern", pattern);
            object.put("net", net);
            object.put("accessCode", accessCode);
            object.put("os", 0);
            object.put("serviceType", serviceType);

            List<KInfo> kInfoList = NetworkInfoUtil.getKInfoList(context);
            // If several flagged KInfo entries exist, the last one's is/ic values stay in the
            // body.
            for (KInfo kInfo : kInfoList) {
                if (kInfo.isIdfd()) {
                    object.put("is", kInfo.getIs());
                    object.put("ic", kInfo.getIc());

                }
            }

            postStr = object.toString();
        } catch (JSONException e) {

        }

        // Returns the initial empty string if any put threw JSONException.
        return postStr;
    }

    /**
     * 请求
     */
    public RequestCall<T> request(
        String          mobile,
        int             netType,
        int             serviceType,
        ResultCallback<T> callback) {
        // Each call builds a new query request; startAuth passes a null mobile.
        return new RequestFactory().newQueryRequest(
            context, mobile, netType, serviceType, callback);

    }

    /**
     * 成功回调
     */
    private void notifySuccess(
        int code,
        String msg,
        int status,
        T   response, String seq) {

        // Stops the timeout before answering, so a success cannot be followed by a timeout
        // failure.
        if (timeoutTimer != null) timeoutTimer.cancel();

        if (callBack != null) {
            callBack.onSuccess(code, msg, status, response, seq);
            callBack = null;
        }
    }

    /**
     * 初始化
     */

    public void startAuth(final int serviceType) {

        // Uses the current network type rather than the one captured at construction.
        int netType = DeviceInfoUtil.getNetType(context);

        request = request(null, netType, serviceType, new ResultCallback<T>() {

            @Override
            public void onSuccess(int code, String msg, int status, T response, String seq) {

                // "pi" holds the key of the previously cached entry; that entry and its timestamp
                // are removed before a new one is stored.
                String pi = PrefUtil.getString(context, "pi");
                PrefUtil.remove(context, pi);
                PrefUtil.remove(context, "pm_time" + pi);

                // The 20-character string is both the preference key and, through characters 2 to
                // 17, the 16-character encryption key.
                String securityKey = CryptoUtil.randomString(20);

                // Only code 0 stores data; for other codes the new key is still returned, but
                // nothing is stored under it.
                if (code == 0) {
                    JSONObject object = new JSONObject();

                    try {
                        object.put("code", code);
                        object.put("msg", msg);
                        object.put("status", status);
                        // The response is stored as Base64 of its string form; parseInitResult
                        // decodes it back to a string.
                        object.put("response",
                            Base64Codec.encode(response.toString().getBytes(
                                Charset.defaultCharset())));
                        object.put("seq", seq);
                        object.put("serviceType", serviceType);
                    } catch (Exception e) {
                    }

                    // For example, substring(2, 18) of a 20-character key keeps indices 2 through
                    // 17.
                    String value = CryptoUtil.encrypt(object.toString(),
                        securityKey.substring(2, 18));

                    PrefUtil.putString(context, securityKey, value);
                    PrefUtil.putString(context, "pi", securityKey);
                    PrefUtil.putLong(context, "pm_time" + securityKey,
                        System.currentTimeMillis());

                }

                // The caller receives the preference key, not the data, through an unchecked cast
                // to T.
                notifySuccess(code, msg, status, (T) securityKey, seq);

            }

            @Override
            public void onFailed(int code, int status, String msg) {

                notifyFailed(code, status, msg);
            }
        });

    }

    /**
     * Expects the encrypted value stored by startAuth and decrypts it with the key currently held
     * under "pi".
     */
    public void parseInitResult(final String originResponse,  boolean noFakeCard) {

        String seq = null;

        try {
            String pm = PrefUtil.getString(context, "pi");

            String pmJson = CryptoUtil.decrypt(originResponse,
                    pm.substring(2, 18));

            JSONObject object = new JSONObject(pmJson);

            int code = object.optInt("code");
            String msg = object.optString("msg");
            int status = object.optInt("status");

            String response = new String(Base64Codec
                    .decode(object.optString("response")), Charset.defaultCharset());

            seq = object.optString("seq");

            int serviceType = object.optInt("serviceType");
            // With noFakeCard set, only service type 1 may go on.
            if (serviceType != 1 && noFakeCard) {
                notifyFailed(1, 100002, "预取号接口方式，获取授权码只提供认证服务！");
            } else {
                //判断卡
                if (!isSameImsi(response)) {
                    //是不同卡的话去获取授权码
                    requestCode(null, serviceType);

                } else {
                    //是同卡则获取授权码地址
                    parseAuthUrls(code, msg, status, response, seq, serviceType, new ResultCallback<T>() {
                        @Override
                        public void onSuccess(int code, String msg, int status, T response, String
                                seq) {
                            // The cached entry is removed once used, so one stored query answer
                            // serves a single authorization.
                            String pi = PrefUtil.getString(context, "pi");
                            PrefUtil.remove(context, pi);
                            PrefUtil.remove(context, "pm_time" + pi);
                            notifySuccess(code, msg, status, response, seq);
                        }

                        @Override
                        public void onFailed(int code, int status, String msg) {
                            notifyFailed(code, status, msg);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // JSON errors and all other errors (for example, decryption) report status 100002 with
            // different messages.
            notifyFailed(1, 100002, "初始化结果解析失败");
        } catch (Exception e) {
            notifyFailed(1, 100002, "初始化结果出错");
            Logger.error(TAG, "初始化结果解密出错：\n" + e, debug);
        }
    }

    /**
     * 请求授权码的具体地址
     */
    private void parseAuthUrls(int code,
                               String msg,
                               int status,
                               Object originAuthUrl,
                               final String seq, final int serviceType, final ResultCallback<T>
                                       callback) {

        // A non-zero code is passed on unchanged with a null response.
        if (code == 0) {
            try {

                String authUrl = Decryptor.decrypt(context, originAuthUrl.toString());

                JSONArray authArray = new JSONArray(authUrl);

                // Reset on every call; for example, a three-element array gives pattern 2 and
                // pendingCount 3.
                pattern = 0;

                if (authArray.length() > 1) {
                    pattern = 2;
                }

                pendingCount = authArray.length();

                for (int i = 0; i < authArray.length(); i++) {
                    // Each element is expected to be an object with "opt" (app id), "url" and
                    // "fakeMobile".
                    JSONObject authUrlObject = (JSONObject) authArray.get(i);
                    final String appId = authUrlObject.optString("opt");
                    String requestUrl = authUrlObject.optString("url");

                    final String fakeMobile = authUrlObject.optString("fakeMobile");

                    fetchAuthCode(requestUrl, serviceType, new HttpDownloader.DownloadCallback() {

                        @Override
                        public void onResult(Object result, int wNetType) {

                            JSONObject authCodeObj = null;
                            // Copied so the service-type-1 branch can null it without touching the
                            // captured final value.
                            String tmpFakeMobile = fakeMobile;
                            if (result != null) {
                                try {
                                    authCodeObj = new JSONObject(result.toString());

                                    String mobile = authCodeObj.optString("mobile");

                                    // 授权码返回的号码与下发的号码不一致时视为失败
                                    if (MobileNumberParser.isValidMobile(fakeMobile)
                                            && !fakeMobile.equals(mobile)) {
                                        // Failures are reported through onSuccess with code 1 and
                                        // status 100000, so callers tell them apart by code.
                                        callback.onSuccess(1, "获取授权码失败", 100000, null, seq);
                                        return;
                                    }
                                } catch (JSONException e) {
                                }
                            } else if (!MobileNumberParser.isValidMobile(fakeMobile)) {
                                // A null result goes on only when fakeMobile is a valid number;
                                // the body is then built with a null access code.
                                callback.onSuccess(1, "获取授权码失败", 100000, null, seq);
                                return;
                            }

                            // For service type 1 the number is dropped from both the body and the
                            // returned code object.
                            if (serviceType == 1) {
                                tmpFakeMobile = null;
                                if (authCodeObj != null) {
                                    authCodeObj.remove("mobile");
                                    result = authCodeObj.toString();
                                }
                            }

                            String requestBody = buildRequestBody(
                                    result, tmpFakeMobile, wNetType, seq, appId, serviceType);

                            String postString = Base64Codec.encode(requestBody.getBytes(
                                    Charset.defaultCharset()));

                            // 授权码请求应答处理
                            callback.onSuccess(0, "成功", 100, (T) postString, seq);

                        }
                    });

                }

            } catch (Exception e) {

                Logger.error(TAG, "授权码url解析失败！\n" + e.toString(), debug);
                msg = "数据格式化错误！";
                code = 1;
                // Any decryption or parse error is reported as code 1 with status 100003.
                callback.onSuccess(code, msg, 100003, null, seq);
            }
        } else {
            callback.onSuccess(code, msg, status, null, seq);
        }

    }

    /**
     * 从授权码的url中获取授权码
     */

    private void fetchAuthCode(String authUrl, final int serviceType, final HttpDownloader
            .DownloadCallback callback) {
        // Filters the raw fetch responses so that at most one reaches the callback per instance.
        HttpDownloader.requestAsync(context, authUrl,
                new HttpDownloader.DownloadCallback() {

                    @Override
                    public void onResult(Object result, int wNetType) {
                        // Responses are handled only while lastResult is still empty; the first
                        // result passed on sets it, so later responses are ignored.
                        if (StringUtil.isEmpty(lastResult)) {
                            // Trace for two URLs: if the first answers result "1", the count goes
                            // from 2 to 1 and nothing is sent; if the second then answers "0", it
                            // is forwarded.
                            pendingCount--;
                            if (result != null) {
                                try {
                                    JSONObject authCodeObj = new JSONObject(result.toString());

                                    String resultStr = authCodeObj.optString("result");
                                    // A success is forwarded at once, whatever the count.
                                    if ("0".equals(resultStr)) {
                                        lastResult = result.toString();
                                        // 授权码请求应答处理
                                        callback.onResult(authCodeObj.toString(), wNetType);
                                    } else if (pendingCount == 0) {
                                        lastResult = result.toString();
                                        callback.onResult(null, wNetType);
                                    }
                                } catch (JSONException jsonException) {
                                    // Unparseable responses count as failures, and the last one
                                    // reports null.
                                    if (pendingCount == 0) {
                                        lastResult = "最后一次访问授权码，解析失败！";
                                        callback.onResult(null, wNetType);
                                    }
                                    Logger.error(TAG, "授权码 response 解析出错！", debug);
                                }
                            } else if ( pendingCount == 0 ) {
                                // A null response that arrives last also ends the wait with null.
                                lastResult = "最后一次访问授权码，结果为空！";
                                callback.onResult(null, wNetType);
                            }
                        }
                    }
                });
    }

    /**
     * Compares the "imsi" of the first element of the decrypted response with the is value of the
     * first flagged KInfo; returns false when no KInfo is flagged.
     */
    private boolean isSameImsi(String originResponse) throws Exception {
        List<KInfo> kInfoList = NetworkInfoUtil.getKInfoList(context);
        for (KInfo kInfo : kInfoList) {
            if (kInfo.isIdfd()) {

                String is = kInfo.getIs();
                String decryptStr = Decryptor.decrypt(context, originResponse);
                JSONArray jsonArray = new JSONArray(decryptStr);
                JSONObject object = (JSONObject) jsonArray.get(0);
                String imsi = object.optString("imsi");
                return is.equals(imsi);
            }
        }
        return false;
    }

    /**
     * 授权码请求处理
     */

    public RequestCall requestCode(String mobile, int serviceType) {
        request = requestWithNetType(mobile, serviceType, new ResultCallback<T>() {
            @Override
            public void onSuccess(int code, String msg, int status, final T response, String seq) {
                // The cache is cleaned before the caller is notified.
                CacheCleaner.clean(context);
                notifySuccess(code, msg, status, response, seq);
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                notifyFailed(code, status, msg);
            }
        });

        return request;
    }

    /**
     * 授权码请求处理
     */
    public void authorise(String response) {
        // Runs the query, fetches the code, then posts the auth request, with each stage's failure
        // passed straight to notifyFailed.
        request = requestAuth(response, new ResultCallback<T>() {
            @Override
            public void onSuccess(int code, String msg, int status, final T response, String seq) {
                CacheCleaner.clean(context);
                notifySuccess(code, msg, status, response, seq);
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                notifyFailed(code, status, msg);
            }
        });
    }

    /**
     * 使用已获取的授权码进行认证
     */
    public void authoriseWithCode(String authCode, String securityPhone) {
        // Skips the query and fetch stages and posts directly with a code obtained earlier.
        request = requestAuthorise(authCode, securityPhone, null, new ResultCallback<T>() {
            @Override
            public void onSuccess(int code, String msg, int status, final T response, String seq) {
                CacheCleaner.clean(context);
                notifySuccess(code, msg, status, response, seq);
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                notifyFailed(code, status, msg);
            }
        });
    }

    private RequestCall requestAuth(final String originResponse,
                                    final ResultCallback<T> callback) {

        // An empty response selects service type 1; any non-empty value selects 0 and is also sent
        // as the mobile.
        int serviceType = 1;

        if (!StringUtil.isEmpty(originResponse)) {
            serviceType = 0;
        }

        return requestWithNetType(originResponse, serviceType, new ResultCallback<T>() {
            @Override
            public void onSuccess(int code, String msg, int status, final T response, String seq) {

                // The Base64 body from parseAuthUrls becomes the auth input, and the original
                // response is passed as the security phone.
                requestAuthorise(String.valueOf(response), originResponse, seq, new
                    ResultCallback<T>() {
                        @Override
                        public void onSuccess(int code, String msg, int status, T response, String
                            seq) {
                            callback.onSuccess(code, msg, status, response, seq);
                        }

                        @Override
                        public void onFailed(int code, int status, String msg) {
                            callback.onFailed(code, status, msg);
                        }
                    });
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                callback.onFailed(code, status, msg);
            }
        });
    }

    private RequestCall requestAuthorise(String originResponse,
                                         String securityPhone,
                                         String seq,
                                         final ResultCallback<T> callback) {
        String appId = null;

        try {
            // Accepts Base64 JSON or raw JSON: the decoded text replaces the input only if it
            // parses as JSON.
            String base64String = new String(Base64Codec.decode(originResponse), Charset
                .defaultCharset());
            new JSONObject(base64String);
            originResponse = base64String;
        } catch (Exception e) {

        }

        // These defaults are posted if the input is not JSON.
        int pattern = 0;

        int serviceType = 0;

        int netType = 0;

        String accessCode = null;

        try {
            JSONObject authObject = new JSONObject(originResponse);
            // A seq passed in takes precedence over the one inside the body.
            if (StringUtil.isBlank(seq)) {
                seq = authObject.optString("seq");
            }
            pattern = authObject.optInt("pattern");
            netType = authObject.optInt("net");
            serviceType = authObject.optInt("serviceType");
            accessCode = authObject.optString("accessCode");
            appId = authObject.optString("ot");

            // If the body has no app id, the device sign is used instead.
            if (StringUtil.isBlank(appId)) {
                appId = DeviceInfoUtil.getDeviceSign(context);
            }

        } catch (JSONException e) {
            Logger.debug(TAG, "AuthoriseCode 解析出错！" + e.toString(), debug);
        }

        return postRequest(seq, appId, accessCode, pattern, netType, securityPhone,
                           serviceType, new
                               ResultCallback<T>() {
                                   @Override
                                   public void onSuccess(int code, String msg, int status, final T
                                       response, String seq) {
                                       callback.onSuccess(code, msg, status, response, seq);
                                   }

                                   @Override
                                   public void onFailed(int code, int status, String msg) {
                                       callback.onFailed(code, status, msg);
                                   }
                               });
    }

    private RequestCall<T> postRequest(
        String seq,
        String appId,
        String accessCode,
        int pattern,
        int net,
        String mobile,
        int serviceType, ResultCallback<T> callback) {

        return new RequestFactory().newAuthRequest(context, seq, appId, accessCode, pattern, net,
            mobile, serviceType, callback);
    }

    private RequestCall requestWithNetType(
        String mobile,
        int serviceType,
        final ResultCallback<T> callback) {

        // Uses the constructor-time netType, and the query result always passes through
        // parseAuthUrls before reaching the callback.
        return request(mobile, netType, serviceType, new ResultCallback<T>() {

            @Override
            public void onSuccess(int code, String msg, int status, T response, String seq) {
                parseAuthUrls(code, msg, status, response, seq, serviceType, callback);
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                callback.onFailed(code, status, msg);
            }
        });
    }

    /**
     * 失败回调
     */
    private void notifyFailed(int code, int status, String msg) {

        // Cancels the timeout; when called from the timeout itself the removal finds nothing to
        // remove.
        if (timeoutTimer != null) timeoutTimer.cancel();

        if (callBack != null) {

            callBack.onFailed(code, status, msg);
            callBack = null;
        }
    }

    /**
     * Posts itself to a main-looper Handler, so the timeout always runs on the main thread.
     */
    public class TimeoutTimer implements Runnable {

        private Handler handler = new Handler(Looper.getMainLooper());

        private long delayMs = 0;

        TimeoutTimer(long delayMs) {
            this.delayMs = delayMs;
        }

        public void start() {
            handler.postDelayed(this, delayMs);
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {

            onTimeout();
        }

        private void onTimeout() {

            // Cancels only the request last stored in the field, then reports status 100008 if the
            // caller has not been answered.
            if (request != null) {
                Logger.debug(TAG, "超时，已取消请求", debug);
                request.cancel();
            }

            notifyFailed(1, 100008, "超时！");

        }
    }

}
