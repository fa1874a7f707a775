/*
 * Runs the one-key login's account init once per preInit call, off the caller's thread. preInit
 * checks that init has supplied a context and that an executor was given, then hands requestInit
 * to the executor. requestInit validates the id, key and network, signs the request fields and
 * posts the form. Only the first HTTP outcome goes on to handleAnswer or fail. handleAnswer checks
 * the answer, stores its values and reports them through the callback set by setPreInitCallback.
 */
package app.report;

import android.content.Context;

import app.http.ReportParams;
import app.http.SimpleHttpRequest;
import app.http.StringResponseCallback;
import app.sytarex.AppUtils;
import app.sytarex.Logger;
import app.sytarex.NetworkUtil;
import app.sytarex.SharedPrefsUtil;
import app.sytarex.SignUtil;
import app.sytarex.StringUtil;

import com.chuanglan.shanyan_sdk.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Account init of the one-key login: signs the app's id, package and signing certificate with the
 * app key and posts them to the vendor's account-init URL (ApiConfig.ACCOUNT_INIT_URL). The answer,
 * {"code":0, "msg", "data":{...}}, carries the operators' app ids and keys, the real app id and key,
 * and the report and pre-fetch settings; they are stored in SharedPrefsUtil under the names the
 * other parts read ("cmccAppid", "realAppId", "reportFlag", "cuccPreFlag", ...).
 *
 * Codes through PreInitCallback: 1000 success; 1016/1017 empty AppId/AppKey, 1008 no network,
 * 1014 the request or its answer failed (the message says why).
 */
public class PreInitReporter {
    private static final String TAG = "PreInitReporter";
    /**
     * Every one of these must be non-blank in the answer's data, or the whole init fails with
     * 1014.
     */
    private static final String[] STRING_KEYS = {"cmccAppid", "cmccAppkey", "cuccAppid", "cuccAppkey",
            "ctccAppid", "ctccAppkey", "realAppId", "realAppkey"};
    /**
     * Optional flags: each is stored only when the answer carries it, so an absent one keeps any
     * value stored earlier.
     */
    private static final String[] LONG_KEYS = {"reportFlag", "authPageFlag", "cmccPreFlag",
            "cuccPreFlag", "ctccPreFlag"};

    private static PreInitReporter instance = null;

    public interface PreInitCallback {
        void onPreInitStart();

        void onPreInitSuccess(int code, String msg, String cmccAppId, String cmccAppKey,
                              String cuccAppId, String cuccAppKey, String ctccAppId, String ctccAppKey,
                              String sdkAppId, String sdkAppKey);

        /**
         * @param token the URL of the failed request
         */
        void onPreInitFail(int code, String msg, String token);
    }

    private Context context;
    private String appId;
    private String appKey;
    private PreInitCallback callback;

    public static PreInitReporter getInstance() {
        if (instance == null) {
            synchronized (PreInitReporter.class) {
                if (instance == null) {
                    instance = new PreInitReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Must come before preInit: with a null context, preInit reports 1014 and starts no request.
     */
    public void init(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setPreInitCallback(PreInitCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the init request on the executor; the callback hears onPreInitStart at once and the
     * outcome from the executor's thread.
     */
    public void preInit(ExecutorService executor) {
        if (callback != null) {
            callback.onPreInitStart();
        }
        // This failure is reported on the caller's thread, right after onPreInitStart, not on the
        // executor.
        if (context == null || executor == null) {
            fail(1014, "SDK未初始化");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception from the checks, signing, form building or posting ends as code
                // 1014, with the exception text in the message.
                try {
                    requestInit();
                } catch (Exception e) {
                    fail(1014, "初始化异常：" + e);
                }
            }
        });
    }

    private void requestInit() {
        // The order of checks decides the code: an empty id reports 1016 even when the key is
        // empty and there is no network too.
        if (StringUtil.isEmpty(appId)) {
            fail(1016, "AppId为空");
            return;
        }
        if (StringUtil.isEmpty(appKey)) {
            fail(1017, "AppKey为空");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            fail(1008, "未开启网络");
            return;
        }
        String randoms = AppUtils.getRandomString();
        String timestamp = AppUtils.getTimestamp();
        String packageName = DeviceInfoUtil.getPackageName(context);
        String packageSign = DeviceInfoUtil.getSignatureMd5(context);
        String client = "2";
        // The same keys and values as the form below, minus sign.
        Map<String, Object> signed = new HashMap<>();
        signed.put("packageSign", packageSign);
        signed.put("appId", appId);
        signed.put("client", client);
        signed.put("bundleld", packageName);
        signed.put("packageName", packageName);
        signed.put("randoms", randoms);
        signed.put("timestamp", timestamp);
        signed.put("version", ApiConfig.VERSION);
        // The sign covers only the entries put in the signed map just above, so a field changed in
        // the form below but not in that map no longer matches its sign.
        String sign = SignUtil.signParams(signed, appKey);
        Map<String, String> params = ReportParams.getInstance().buildAppSignParams(packageSign,
                ApiConfig.VERSION, appId, timestamp, randoms, client, packageName, packageName, sign);

        // A one-element array lets the anonymous callback change the flag; whichever of onSuccess
        // and onFailure comes first is handled, and any later call is dropped.
        final boolean[] answered = {false};
        new SimpleHttpRequest(ApiConfig.ACCOUNT_INIT_URL).post(params, new StringResponseCallback() {
            @Override
            public void onSuccess(String body) {
                if (!answered[0]) {
                    answered[0] = true;
                    handleAnswer(body);
                }
            }

            @Override
            public void onFailure(String error) {
                if (!answered[0]) {
                    answered[0] = true;
                    fail(1014, "初始化请求失败：" + error);
                }
            }
        });
    }

    private void handleAnswer(String body) {
        Logger.e(TAG, "init answer: " + body);
        JSONObject data;
        try {
            JSONObject json = new JSONObject(body);
            // A missing code counts as -1, so an answer such as {"msg":"x"} fails with 1014 and
            // the message "初始化失败：x".
            if (json.optInt("code", -1) != 0) {
                fail(1014, "初始化失败：" + json.optString("msg"));
                return;
            }
            // optJSONObject gives null when data is absent or is not an object; that case is
            // caught below.
            data = json.optJSONObject("data");
        } catch (Exception e) {
            fail(1014, "初始化应答解析失败：" + e);
            return;
        }
        if (data == null) {
            fail(1014, "初始化应答无数据");
            return;
        }
        // All values are checked before any is written: if, say, ctccAppkey is blank, none of the
        // eight keys is stored.
        Map<String, String> values = new HashMap<>();
        for (String key : STRING_KEYS) {
            String value = data.optString(key);
            if (StringUtil.isBlank(value)) {
                fail(1014, "初始化应答缺少" + key);
                return;
            }
            values.put(key, value);
        }
        for (String key : STRING_KEYS) {
            SharedPrefsUtil.put(context, key, values.get(key));
        }
        for (String key : LONG_KEYS) {
            if (data.has(key)) {
                // optLong gives 0 when the value cannot be read as a number, so such a flag is
                // stored as 0.
                SharedPrefsUtil.put(context, key, Long.valueOf(data.optLong(key)));
            }
        }
        if (callback != null) {
            // Called only after every value is stored; realAppId and realAppkey fill the sdkAppId
            // and sdkAppKey parameters.
            callback.onPreInitSuccess(1000, "初始化成功",
                    values.get("cmccAppid"), values.get("cmccAppkey"),
                    values.get("cuccAppid"), values.get("cuccAppkey"),
                    values.get("ctccAppid"), values.get("ctccAppkey"),
                    values.get("realAppId"), values.get("realAppkey"));
        }
    }

    private void fail(int code, String msg) {
        Logger.e(TAG, "init failed " + code + " " + msg);
        if (callback != null) {
            // The third argument is always the account-init URL, whatever step failed.
            callback.onPreInitFail(code, msg, ApiConfig.ACCOUNT_INIT_URL);
        }
    }
}
