/*
 * Stand-in for the China Mobile one-key-login SDK (com.cmic.sso.sdk), which no package registry
 * serves. Written from the calls in this project only. It answers as a phone with no usable
 * China Mobile SIM would: every number pre-fetch and every login request ends in RESULT_NO_SIM,
 * delivered on the main thread; it never opens the operator's auth page.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthnHelper {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_SIM = 1;

    /**
     * Answer of a pre-fetch or login request: RESULT_OK with a token, or a failure code with its
     * description and no token.
     */
    public interface ResultListener {
        void onResult(int resultCode, String description, String token);
    }

    private static volatile AuthnHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> registeredViews =
            new LinkedHashMap<String, AuthRegisterViewConfig>();
    private AuthThemeConfig themeConfig;
    private long timeoutMillis = 8000;

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) {
                    instance = new AuthnHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a view to the auth page under an id; the same id again replaces it.
     */
    public synchronized void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        registeredViews.put(viewId, config);
    }


    public void setAuthThemeConfig(AuthThemeConfig config) {
        this.themeConfig = config;
    }


    /**
     * Time limit of each request, in milliseconds.
     */
    public void setTimeout(long millis) {
        if (millis > 0) {
            timeoutMillis = millis;
        }
    }

    /**
     * Asks the operator network for the SIM's (masked) number ahead of the login page.
     */
    public void prefetchNumber(String appId, String appKey, ResultListener listener) {
        answerNoSim(listener);
    }

    /**
     * Shows the operator's auth page and hands back a login token once the user agrees.
     */
    public void requestLoginToken(String appId, String appKey, ResultListener listener) {
        answerNoSim(listener);
    }

    private void answerNoSim(final ResultListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(RESULT_NO_SIM, "未检测到可用的中国移动SIM卡", null);
            }
        });
    }
}
