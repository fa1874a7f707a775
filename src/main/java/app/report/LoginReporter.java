package app.report;

import android.content.Context;
import android.content.Intent;

import app.http.ReportParams;
import app.mobile.MobileNumberParser;
import app.sytarex.AppUtils;
import app.sytarex.Logger;
import app.sytarex.NetworkUtil;
import app.sytarex.PhoneInfoUtil;
import app.sytarex.SignUtil;
import app.sytarex.StringUtil;

import auth.ui.ResultCallback;
import auth.ui.ResultCallbackHolder;

import com.chuanglan.shanyan_sdk.ApiConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.OauthManager;
import com.sdk.mobile.ui.OauthActivity;
import com.sdk.mobile.ui.ctc.OauthActivityCtc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The login step of the one-key login: gets the operator's login token for the SIM and answers
 * with the signed token message the app posts to its own server. China Mobile's SDK (AuthnHelper)
 * shows its own auth page; for China Unicom and China Telecom the operator engine (OauthManager)
 * fetches the auth code and OauthActivity / OauthActivityCtc asks the user.
 *
 * Codes through LoginCallback: 1000 success, with the message
 * {appId, accessToken, telecom, timestamp, randoms, sign, version, device} signed with the real app
 * key; 1030 no READ_PHONE_STATE, 1009 no SIM (or none the operator can use), 1008 no network,
 * 1020 not one of the three operators, 1023 the number could not be fetched, 1011 the user left
 * the auth page, 1013 the user chose another login (reportError), 1014 exception.
 * Failures that may pass (timeouts, network errors, an expired pre-fetch) are tried again up to
 * the retry count.
 */
public class LoginReporter {
    private static final String TAG = "LoginReporter";
    private static LoginReporter instance = null;

    public interface LoginCallback {
        void onLoginStart();

        void onLoginSuccess(int code, String msg, String token);

        void onLoginFail(int code, String msg);
    }

    private Context context;
    private String sdkAppId;
    private String sdkAppKey;
    private AuthnHelper authnHelper;
    private LoginCallback callback;

    private int retryCount = 10;
    private boolean helpButtonVisible = false;
    private boolean otherLoginVisible = false;
    /**
     * Time limit of each operator request, seconds.
     */
    private int authTimeout = 30;

    /**
     * Number of the current login request; answers of an earlier one are dropped.
     */
    private int session = 0;
    private ResultCallbackHolder pageResultHolder;

    public static LoginReporter getInstance() {
        if (instance == null) {
            synchronized (LoginReporter.class) {
                if (instance == null) {
                    instance = new LoginReporter();
                }
            }
        }
        return instance;
    }

    /**
     * @param sdkAppId  the real app id from init, sent in the token message
     * @param sdkAppKey the real app key from init, which signs it
     */
    public void init(Context context, String sdkAppId, String sdkAppKey, AuthnHelper authnHelper) {
        this.context = context;
        this.sdkAppId = sdkAppId;
        this.sdkAppKey = sdkAppKey;
        this.authnHelper = authnHelper;
    }

    public void setLoginCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Further attempts after a failure that may pass.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setHelpButtonVisible(boolean helpButtonVisible) {
        this.helpButtonVisible = helpButtonVisible;
    }

    public void setOtherLoginVisible(boolean otherLoginVisible) {
        this.otherLoginVisible = otherLoginVisible;
    }

    /**
     * @param timeout seconds; values below 1 are ignored
     */
    public void setAuthTimeout(int timeout) {
        if (timeout > 0) {
            this.authTimeout = timeout;
        }
    }

    /**
     * Ends the current login request with a failure code.
     */
    public synchronized void reportError(int code, String msg) {
        // Raised without a check, so whatever request is running is ended and its later answers
        // are dropped. onLoginFail is called even when no request was running.
        session++;
        releasePage();
        Logger.e(TAG, "login failed " + code + " " + msg);
        if (callback != null) {
            callback.onLoginFail(code, msg);
        }
    }

    /**
     * @param operatorType  "CMCC", "CUCC", "CTCC", or null when the SIM is none of them
     * @param cuccPreToken  the China Unicom pre-fetch certificate, "-1" when there is none
     */
    public void requestLogin(String operatorType, String operatorAppId, String operatorAppKey,
                             String cuccPreToken) {
        final int current;
        synchronized (this) {
            // The new number and closing the previous auth page happen under one lock. A page left
            // open by an earlier request cannot report into this one.
            current = ++session;
            releasePage();
        }
        if (callback != null) {
            callback.onLoginStart();
        }
        try {
            if (context == null) {
                // Checked first because every later check needs the context.
                fail(current, 1014, "SDK未初始化");
            } else if (!DeviceInfoUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                fail(current, 1030, "无READ_PHONE_STATE权限");
            } else if (!NetworkUtil.isSimReady(context)) {
                fail(current, 1009, "未检测到SIM卡");
            } else if (!NetworkUtil.isNetworkAvailable(context)) {
                fail(current, 1008, "未开启网络");
            } else if (!"CMCC".equals(operatorType) && !"CUCC".equals(operatorType)
                    && !"CTCC".equals(operatorType)) {
                fail(current, 1020, "非三大运营商，无法使用一键登录功能");
            } else if (StringUtil.isEmpty(operatorAppId) || StringUtil.isEmpty(operatorAppKey)) {
                fail(current, 1023, "预取号失败：运营商参数为空");
            } else if ("CMCC".equals(operatorType)) {
                // authTimeout is seconds; the SDK gets milliseconds (30 → 30000).
                authnHelper.setTimeout(authTimeout * 1000L);
                requestCmccToken(current, 0, operatorAppId, operatorAppKey);
            } else {
                SDKManager.init(context, operatorAppId, operatorAppKey);
                String preToken = "CUCC".equals(operatorType) && cuccPreToken != null
                        && cuccPreToken.length() == 20 ? cuccPreToken : null;
                requestAuthCode(current, 0, operatorType, preToken);
            }
        } catch (Exception e) {
            // Any exception in the checks or the first request ends this request with 1014.
            fail(current, 1014, "requestLogin()" + e);
        }
    }

    private void requestCmccToken(final int current, final int attempt, final String appId,
                                  final String appKey) {
        authnHelper.requestLoginToken(appId, appKey, new AuthnHelper.ResultListener() {
            @Override
            public void onResult(int resultCode, String description, String token) {
                if (resultCode == AuthnHelper.RESULT_OK && !StringUtil.isEmpty(token)) {
                    // Success needs RESULT_OK and a non-empty token. A missing SIM is final and
                    // not retried.
                    succeed(current, token, "CMCC");
                } else if (resultCode == AuthnHelper.RESULT_NO_SIM) {
                    fail(current, 1009, "未检测到SIM卡：" + description);
                } else if (attempt < retryCount && isCurrent(current)) {
                    requestCmccToken(current, attempt + 1, appId, appKey);
                } else {
                    fail(current, 1023, "预取号失败：" + description);
                }
            }
        });
    }

    /**
     * The first attempt uses the China Unicom pre-fetch certificate when there is one; later ones
     * ask for a fresh auth code.
     */
    private void requestAuthCode(final int current, final int attempt, final String operatorType,
                                 final String preToken) {
        // A failed attempt with the certificate always counts as passing, so the second attempt
        // asks for a fresh code.
        final boolean usePreToken = attempt == 0 && preToken != null;
        CallBack<String> codeCallBack = new CallBack<String>() {
            @Override
            public void onSuccess(int code, String msg, int status, String response, String seq) {
                if (code == 0 && !StringUtil.isEmpty(response)) {
                    // response is the access code: it becomes the token on agreement and gives the
                    // number shown on the page.
                    showAuthPage(current, operatorType, response);
                } else {
                    retryOrFail(status, msg);
                }
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                retryOrFail(status, msg);
            }

            private void retryOrFail(int status, String msg) {
                // 100008 timeout and 100001 network error may pass; an unusable certificate is
                // replaced by a fresh request.
                boolean mayPass = usePreToken || status == 100008 || status == 100001;
                if (mayPass && attempt < retryCount && isCurrent(current)) {
                    requestAuthCode(current, attempt + 1, operatorType, preToken);
                } else {
                    fail(current, 1023, "预取号失败：" + msg + "(" + status + ")");
                }
            }
        };
        OauthManager oauthManager = OauthManager.getInstance(context);
        if (usePreToken) {
            oauthManager.getAuthoriseCodePre(preToken, authTimeout, codeCallBack);
        } else {
            oauthManager.getAuthoriseCode(1, authTimeout, codeCallBack);
        }
    }

    private void showAuthPage(final int current, final String operatorType, final String accessCode) {
        synchronized (this) {
            // Checked under the lock together with creating the holder, so a request ended
            // meanwhile never opens a page.
            if (!isCurrent(current)) {
                return;
            }
            pageResultHolder = new ResultCallbackHolder(new ResultCallback() {
                @Override
                public void onResult(int code, String message) {
                    synchronized (LoginReporter.this) {
                        // The holder is released before the result is passed on. succeed and fail
                        // then check the session number again.
                        releasePage();
                    }
                    if (code == OauthActivity.CODE_AGREED) {
                        succeed(current, accessCode, operatorType);
                    } else {
                        // The page's own code and message become the failure.
                        fail(current, code, message);
                    }
                }
            });
        }
        Class<?> page = "CTCC".equals(operatorType) ? OauthActivityCtc.class : OauthActivity.class;
        Intent intent = new Intent(context, page);
        intent.putExtra(OauthActivity.EXTRA_MOBILE, MobileNumberParser.getMobileByAccessCode(accessCode));
        intent.putExtra(OauthActivity.EXTRA_SHOW_HELP, helpButtonVisible);
        intent.putExtra(OauthActivity.EXTRA_SHOW_OTHER, otherLoginVisible);
        // Needed to start an Activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void succeed(int current, String token, String operatorType) {
        String message;
        try {
            String timestamp = AppUtils.getTimestamp();
            String randoms = AppUtils.getRandomString();
            Map<String, Object> signed = new HashMap<>();
            signed.put("appId", sdkAppId);
            signed.put("accessToken", token);
            signed.put("telecom", operatorType);
            signed.put("timestamp", timestamp);
            signed.put("randoms", randoms);
            signed.put("version", ApiConfig.VERSION);
            // The signature covers these six fields. device is added to the message afterwards and
            // is not signed.
            String sign = SignUtil.signParams(signed, sdkAppKey);
            Map<String, String> params = ReportParams.getInstance().buildAccessTokenParams(sdkAppId,
                    token, operatorType, timestamp, randoms, sign, ApiConfig.VERSION);
            JSONObject json = new JSONObject(params);
            json.put("device", PhoneInfoUtil.getDevice());
            message = json.toString();
        } catch (Exception e) {
            // A failure while building the message ends the request with 1014.
            fail(current, 1014, "token message: " + e);
            return;
        }
        synchronized (this) {
            // The message is built outside the lock. If a newer request began meanwhile, this
            // success is dropped silently.
            if (!isCurrent(current)) {
                return;
            }
            session++;
        }
        // Callbacks run outside the lock, so they may start a new request.
        if (callback != null) {
            callback.onLoginSuccess(1000, message, token);
        }
    }

    private void fail(int current, int code, String msg) {
        synchronized (this) {
            // Only the first final answer of a request counts. Later ones from retries or the page
            // are dropped.
            if (!isCurrent(current)) {
                return;
            }
            session++;
            releasePage();
        }
        Logger.e(TAG, "login failed " + code + " " + msg);
        if (callback != null) {
            callback.onLoginFail(code, msg);
        }
    }

    private boolean isCurrent(int current) {
        return current == session;
    }

    private void releasePage() {
        if (pageResultHolder != null) {
            pageResultHolder.cancel();
            pageResultHolder = null;
        }
    }
}
