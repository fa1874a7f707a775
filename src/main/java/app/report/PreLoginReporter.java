package app.report;

import android.content.Context;

import app.sytarex.Logger;
import app.sytarex.SharedPrefsUtil;
import app.sytarex.StringUtil;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.OauthManager;

/**
 * Operator pre-fetch of the one-key login: asks the SIM's operator for the number ahead of the login
 * page, China Mobile through its SDK (AuthnHelper), China Unicom and China Telecom through the
 * operator engine (OauthManager). A success opens a replay window: "timeend" is set to now plus the
 * operator's "cmccPreFlag"/"cuccPreFlag"/"ctccPreFlag" seconds (from init).
 *
 * Codes through PreLoginCallback: 1022 success (for China Unicom the token is the engine's
 * certificate, which the login then uses); 1020 not one of the three operators, 1009 the operator
 * finds no usable SIM, 1023 the pre-fetch failed (the message says why), 1014 exception.
 */
public class PreLoginReporter {
    /**
     * Log tag for every line this class writes through Logger.
     */
    private static final String TAG = "PreLoginReporter";
    /**
     * Time limit of the engine's pre-fetch, seconds.
     */
    private static final int TIMEOUT_SECONDS = 30;

    private static PreLoginReporter instance = null;

    public interface PreLoginCallback {
        void onPreLoginStart();

        void onPreLoginSuccess(int code, String msg, String token, String operatorType);

        void onPreLoginFail(int code, String msg);
    }

    private Context context;
    private AuthnHelper authnHelper;
    private PreLoginCallback callback;

    public static PreLoginReporter getInstance() {
        if (instance == null) {
            synchronized (PreLoginReporter.class) {
                if (instance == null) {
                    instance = new PreLoginReporter();
                }
            }
        }
        return instance;
    }

    public void init(Context context, AuthnHelper authnHelper) {
        this.context = context;
        this.authnHelper = authnHelper;
    }

    public void setPreLoginCallback(PreLoginCallback callback) {
        this.callback = callback;
    }

    public void reportError(int code, String msg) {
        Logger.e(TAG, "pre-fetch failed " + code + " " + msg);
        if (callback != null) {
            callback.onPreLoginFail(code, msg);
        }
    }

    /**
     * @param operatorType "CMCC", "CUCC", "CTCC", or null when the SIM is none of them
     */
    public void preLogin(final String operatorType, String appId, String appKey) {
        if (callback != null) {
            callback.onPreLoginStart();
        }
        // onPreLoginStart has already been sent, so the caller hears start and then the failure.
        if (context == null) {
            reportError(1014, "SDK未初始化");
            return;
        }
        // A null operatorType and "Unknown_Operator" both end here with 1020.
        if (!"CMCC".equals(operatorType) && !"CUCC".equals(operatorType) && !"CTCC".equals(operatorType)) {
            reportError(1020, "非三大运营商，无法使用一键登录功能");
            return;
        }
        // These are the operator's own id and key, checked before either pre-fetch path runs.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(appKey)) {
            reportError(1023, "预取号失败：运营商参数为空");
            return;
        }
        if ("CMCC".equals(operatorType)) {
            authnHelper.prefetchNumber(appId, appKey, new AuthnHelper.ResultListener() {
                @Override
                public void onResult(int resultCode, String description, String token) {
                    if (resultCode == AuthnHelper.RESULT_OK) {
                        succeed(token, operatorType);
                    } else if (resultCode == AuthnHelper.RESULT_NO_SIM) {
                        reportError(1009, "未检测到SIM卡：" + description);
                    } else {
                        reportError(1023, "预取号失败：" + description);
                    }
                }
            });
        } else {
            // The engine is given the operator's id and key here, and this must run before
            // preInit.
            SDKManager.init(context, appId, appKey);
            OauthManager.getInstance(context).preInit(1, TIMEOUT_SECONDS, new CallBack<String>() {
                @Override
                public void onSuccess(int code, String msg, int status, String response, String seq) {
                    // Code 0 with an empty response still counts as a failure.
                    if (code == 0 && !StringUtil.isEmpty(response)) {
                        succeed(response, operatorType);
                    } else {
                        reportError(1023, "预取号失败：" + msg + "(" + status + ")");
                    }
                }

                @Override
                public void onFailed(int code, int status, String msg) {
                    reportError(1023, "预取号失败：" + msg + "(" + status + ")");
                }
            });
        }
    }

    private void succeed(String token, String operatorType) {
        // These defaults apply when init stored no flag: 8 s for CMCC, 1800 s for CUCC and 60 s
        // for CTCC.
        long defaultSeconds = "CMCC".equals(operatorType) ? 8L : ("CUCC".equals(operatorType) ? 1800L : 60L);
        // "CUCC" gives "cuccPreFlag", the same name PreInitReporter stores.
        String flagKey = operatorType.toLowerCase() + "PreFlag";
        // The cast needs the stored value to be a Long, which is how PreInitReporter writes it.
        long seconds = (Long) SharedPrefsUtil.get(context, flagKey, Long.valueOf(defaultSeconds));
        // With the CUCC default, timeend is now plus 1,800,000 ms.
        SharedPrefsUtil.put(context, "timeend", Long.valueOf(System.currentTimeMillis() + seconds * 1000));
        if (callback != null) {
            callback.onPreLoginSuccess(1022, "预取号成功", token, operatorType);
        }
    }
}
