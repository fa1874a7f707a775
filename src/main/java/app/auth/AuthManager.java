/*
 * Runs a phone-number authentication flow and reports its outcome to one caller callback. The
 * constructor starts a main-thread timeout. startRequest asks AuthCodeClient for a code, decodes
 * the reply into seq, pattern, net, serviceType and accessCode, and sends a follow-up seq request
 * through RequestFactory. requestToken instead saves the first reply, encrypted, in preferences
 * under a random key and returns that key. processResponse later decrypts such a blob, checks the
 * number against the SIM and sends the same follow-up request. Every path ends in deliverSuccess
 * or deliverFailure, which stop the timer and clear the callback.
 */
package app.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.KInfo;

import app.request.RequestCall;
import app.log.Logger;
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

import oauth.AuthCodeClient;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager<T> {
    private static final String TAG = AuthManager.class.getName();
    private static Boolean DEBUG = SdkConfig.DEBUG;
    private Context context;
    /**
     * The call a timeout cancels. startRequest, requestToken and processResponse set it; it stays
     * null until one of them runs.
     */
    private RequestCall currentCall;
    private int timeoutSeconds;
    /**
     * Cleared after the first delivery, so later results, including a late timeout, are dropped.
     */
    private CallBack<T> callback;
    private TimeoutTask timeoutTask;

    public AuthManager(Context context, int timeoutSeconds, CallBack<T> callback) {
        this.context = context;
        this.timeoutSeconds = timeoutSeconds;
        this.callback = callback;
        // The timer starts at construction, not when a request starts, so the whole flow must
        // finish within timeoutSeconds. The product is computed as an int before widening, e.g. 5
        // gives 5000 ms.
        this.timeoutTask = new TimeoutTask(timeoutSeconds * 1000);
        this.timeoutTask.start();
    }

    /**
     * 超时后取消当前请求并回调失败
     */
    public class TimeoutTask implements Runnable {
        private long timeoutMillis;
        /**
         * Posting to the main looper makes onTimeout run on the UI thread whichever thread built
         * the manager.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        TimeoutTask(long delayMillis) {
            this.timeoutMillis = delayMillis;
        }

        public void start() {
            handler.postDelayed(this, timeoutMillis);
        }

        private void onTimeout() {
            if (currentCall != null) {
                Logger.warn(TAG, "超时，已取消请求", DEBUG);
                currentCall.cancel();
            }
            // Reported even when no call is pending. Code 1 with status 100008 marks a timeout.
            deliverFailure(1, 100008, "");
        }

        public void cancel() {
            // Removes only the pending post; a run already in progress is unaffected.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            onTimeout();
        }
    }

    /**
     * This is a two-step chain: the access-code request and then, only on code 0, the seq request
     * whose decrypted result goes to resultCallback.
     */
    private RequestCall sendRequest(int serviceType, ResultCallback<T> resultCallback) {
        return new AuthCodeClient<T>(context, timeoutSeconds, new CallBack<T>() {
            @Override
            public void onFailed(int code, int status, String msg) {
                resultCallback.onFailed(code, status, msg);
            }

            @Override
            public void onSuccess(int code, String msg, int status, T response, String seq) {
                if (code == 0) {
                    try {
                        // On code 0 the response must be a Base64 string of JSON. A non-String
                        // response or bad JSON falls to the catch below.
                        String json = new String(Base64Codec.decode((String) response), Charset.defaultCharset());
                        JSONObject jsonObj = new JSONObject(json);
                        seq = jsonObj.optString("seq");
                        int pattern = jsonObj.optInt("pattern");
                        int net = jsonObj.optInt("net");
                        final int finalServiceType = jsonObj.optInt("serviceType");
                        String accessCode = jsonObj.optString("accessCode");
                        String mobile = jsonObj.optString("");
                        //号码为空时使用本机号码
                        if (StringUtil.isEmpty(mobile)) {
                            // Falls back to the device's own number when the reply carries none.
                            mobile = DeviceInfoUtil.getPhoneNumber(context);
                        }
                        requestWithParams(seq, mobile, accessCode, pattern, net, null, finalServiceType, new ResultCallback<T>() {
                            @Override
                            public void onSuccess(int code, String msg, int status, T response, String seq) {
                                String data = null;
                                try {
                                    String decode = Decryptor.decrypt(context, response.toString());
                                    JSONObject resultJsonObject = new JSONObject(decode);
                                    // Only a served result of service type 1 has fakeMobile
                                    // stripped before delivery.
                                    if (0 == code && finalServiceType == 1) {
                                        resultJsonObject.remove("fakeMobile");
                                    }
                                    data = resultJsonObject.toString();
                                } catch (Exception e) {
                                    // A served result (code 0) that can't be read is a failure.
                                    if (0 == code) {
                                        resultCallback.onFailed(1, 100003, "");
                                        return;
                                    }
                                }
                                // If decryption fails with a nonzero code, data stays null and the
                                // original code, status and message are still passed on.
                                resultCallback.onSuccess(code, msg, status, (T) data, seq);
                            }

                            @Override
                            public void onFailed(int code, int status, String msg) {
                                resultCallback.onFailed(code, status, msg);
                            }
                        });
                    } catch (Exception e) {
                        Logger.error(TAG, "" + e.toString(), DEBUG);
                        // Parse failures skip resultCallback and go straight to the caller with
                        // code 1 and status 100003. seq holds whatever was read before the
                        // failure.
                        deliverSuccess(1, "", 100003, null, seq);
                    }
                } else {
                    // Nonzero codes from the first step are passed through with the raw response.
                    resultCallback.onSuccess(code, msg, status, response, seq);
                }
            }
        }).requestCode(null, serviceType);
    }

    private RequestCall<T> requestWithParams(String seq, String mobile, String accessCode, int pattern, int net,
                                             String extension,
                                             int serviceType,
                                             ResultCallback<T> cb) {

        return new RequestFactory().newSeqRequest(context,
                seq,
                mobile,
                accessCode,
                pattern,
                net,
                extension,
                serviceType, cb);
    }

    /**
     * The returned call is not stored in currentCall, so a timeout reports failure without
     * cancelling it.
     */
    public RequestCall<T> requestVerify(String threeAccessCode, String threeMobile) {
        return new RequestFactory().newVerifyRequest(context, threeAccessCode, threeMobile,
                new ResultCallback<T>() {

                    @Override
                    public void onSuccess(int code, String msg, int status, T response, String seq) {
                        deliverSuccess(code, msg, status, response, seq);
                    }

                    @Override
                    public void onFailed(int code, int status, String msg) {
                        deliverFailure(code, status, msg);
                    }
                });

    }

    private void deliverFailure(int code, int status, String msg) {
        // Stopping the timer first keeps a pending timeout from firing a second report after this
        // one.
        if (timeoutTask != null)
            timeoutTask.cancel();
        if (callback != null) {
            callback.onFailed(code, status, msg);
            // Nulling the callback makes whichever of deliverFailure or deliverSuccess runs first
            // the only one the caller sees.
            callback = null;
        }

    }

    private void deliverSuccess(int code, String msg, int status, T response, String seq) {
        if (timeoutTask != null)
            timeoutTask.cancel();
        if (callback != null) {
            callback.onSuccess(code, msg, status, response, seq);
            callback = null;
        }
    }

    /**
     * 对比号码与本机卡信息中的号码
     */
    private boolean isSimMatch(String msisdn) {
        // Only the first SIM entry whose isIdfd() is true is compared. An empty list or no flagged
        // entry gives false.
        for (KInfo sim : NetworkInfoUtil.getKInfoList(context)) {
            if (sim.isIdfd()) {
                return sim.getIs().equals(msisdn);
            }
        }
        return false;
    }

    public void processResponse(String request, boolean isRandomAESKey) {
        //用本地保存的KEY解密结果
        try {
            // The cipher key is characters 2 to 17 of the key requestToken saved. A stored key
            // shorter than 18 characters throws and ends in the generic failure below.
            String key = PrefUtil.getString(context, "").substring(2, 18);
            String data = CryptoUtil.decrypt(request, key);
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            int status = jsonObject.optInt("status");
            String response = new String(Base64Codec.decode(jsonObject.optString("response")), Charset.defaultCharset());
            String id = jsonObject.optString("seq");
            int serviceType = jsonObject.optInt("serviceType");
            // A random-key response is accepted only for service type 1. Anything else fails with
            // status 100002.
            if (serviceType != 1 && isRandomAESKey) {
                deliverFailure(1, 100002, "");
                return;
            }
            //解码内容
            JSONObject mobilejs = new JSONObject(new String(Base64Codec.decode(response), Charset.defaultCharset()));
            String msisdn = mobilejs.optString("");
            if (!isSimMatch(msisdn)) {
                //号码不一致时重新请求
                startRequest(serviceType);
                return;
            }
            String seq = mobilejs.optString("seq");
            int pattern = mobilejs.optInt("pattern");
            int net = mobilejs.optInt("net");
            int type = mobilejs.optInt("serviceType");
            String accessCode = mobilejs.optString("accessCode");
            String mobile = mobilejs.optString("");
            currentCall = requestWithParams(seq, StringUtil.isEmpty(mobile) ? DeviceInfoUtil.getPhoneNumber(context) : mobile, accessCode, pattern, net, null, type,
                    new ResultCallback<T>() {
                        @Override
                        public void onSuccess(int code, String msg, int status, T response, final String seq) {
                            String data = null;
                            try {
                                String decode = Decryptor.decrypt(context, response.toString());
                                JSONObject resultJsonObject = new JSONObject(decode);
                                // Uses the service type from the decoded inner JSON, not the outer
                                // serviceType checked above.
                                if (0 == code && type == 1) {
                                    resultJsonObject.remove("fakeMobile");
                                }
                                data = resultJsonObject.toString();
                            } catch (Exception e) {
                                // A served result (code 0) that can't be read is a failure.
                                if (0 == code) {
                                    deliverFailure(1, 100002, "");
                                    return;
                                }
                            }
                            // The saved blob and its timestamp are deleted only when the follow-up
                            // succeeds. Failures leave them in place.
                            String prkey = PrefUtil.getString(context, "");
                            PrefUtil.remove(context, prkey);
                            PrefUtil.remove(context, "" + prkey);
                            deliverSuccess(code, msg, status, (T) data, seq);
                        }

                        @Override
                        public void onFailed(int code, int status, String msg) {
                            deliverFailure(code, status, msg);
                        }
                    });
        } catch (JSONException e) {
            // Malformed JSON fails with an empty message, while other errors carry a text and are
            // logged.
            deliverFailure(1, 100002, "");
        } catch (Exception e) {
            deliverFailure(1, 100002, "初始化结果出错");
            Logger.error(TAG, "" + e, DEBUG);
        }

    }

    public void requestToken(final int serviceType) {
        currentCall = (new AuthCodeClient<T>(context, timeoutSeconds, new CallBack<T>() {
            @Override
            public void onFailed(int code, int status, String msg) {
                deliverFailure(code, status, msg);
            }

            @Override
            public void onSuccess(int code, String msg, int status, T response, String seq) {
                // Any earlier saved blob and its timestamp are removed on every reply, whatever
                // the code.
                String prkey = PrefUtil.getString(context, "");
                PrefUtil.remove(context, prkey);
                PrefUtil.remove(context, "" + prkey);
                // A 20-character key; characters 2 to 17 give the 16-character cipher key that
                // processResponse derives the same way.
                String key = CryptoUtil.randomString(20);
                if (0 == code) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        jsonObject.put("msg", msg);
                        jsonObject.put("status", status);
                        // The response is stored Base64-encoded, and processResponse decodes it
                        // twice: once here and once for the inner JSON.
                        jsonObject.put("response", Base64Codec.encode(response.toString().getBytes(Charset.defaultCharset())));
                        jsonObject.put("seq", seq);
                        jsonObject.put("serviceType", serviceType);
                    } catch (Exception e) {
                        //ignore
                    }
                    String encrypted = CryptoUtil.encrypt(jsonObject.toString(), key.substring(2, 18));
                    PrefUtil.putString(context, key, encrypted);
                    // Records which key holds the blob, plus a save time stored under a name
                    // derived from that key.
                    PrefUtil.putString(context, "", key);
                    PrefUtil.putLong(context, "" + key, System.currentTimeMillis());
                }
                // The key, not the response, is handed to the caller, even for a nonzero code when
                // nothing was saved.
                deliverSuccess(code, msg, status, (T) key, seq);
            }
        })).requestCode(null, serviceType);
    }

    public RequestCall startRequest(int type) {
        currentCall = sendRequest(type, new ResultCallback<T>() {
            @Override
            public void onSuccess(int code, String msg, int status, T response, String seq) {
                // The cache is cleared only on success; failures reach the caller with it
                // untouched.
                CacheCleaner.clean(context);
                deliverSuccess(code, msg, status, response, seq);
            }

            @Override
            public void onFailed(int code, int status, String msg) {
                deliverFailure(code, status, msg);
            }
        });
        return currentCall;
    }
}
