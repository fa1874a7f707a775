/*
 * Holds process-wide state that the manager subclasses share: the Context saved by either init
 * overload, a test host string, and debug flags written into SdkConfig. An init call must come
 * before any subclass method that checks mContext. Both overloads pass AuthClient a first-login
 * flag from AppUtils plus the app credentials, with appId null in the two-argument form. toFailed
 * reports errors to a callback and skips a null one.
 */
package com.sdk.base.module.manager;

import android.content.Context;
import android.support.annotation.Keep;

import com.sdk.base.api.CallBack;
import com.sdk.base.framework.utils.app.AppUtils;

import app.config.SdkConfig;

import auth.AuthClient;

public abstract class SDKManager {

    /**
     * Static, so every subclass and every instance sees the Context from the most recent init
     * call; MobileManager treats null here as not initialised.
     */
    protected static Context mContext;
    /**
     * Empty until setTestHost is called; getTestHost returns it unchanged.
     */
    private static String testHost = "";

    public static Context getContext() {
        return mContext;
    }

    public static String getTestHost() {
        return testHost;
    }


    /**
     * 用户初始化
     *
     * @param context       上下文
     * @param appKey appKey
     */
    @Keep
    public static void init(Context context, String appKey) {
        // Saved before AuthClient runs, so getContext returns this Context even if the client call
        // fails.
        mContext = context;
        AuthClient.getInstance(context).init(AppUtils.isFirstLogin(context), null, appKey);
    }

    /**
     * 用户初始化
     *
     * @param context       上下文
     * @param appId  appId
     * @param appKey appKey
     */
    @Keep
    public static void init(Context context, String appId, String appKey) {
        mContext = context;
        AuthClient.getInstance(context).init(AppUtils.isFirstLogin(context), appId, appKey);

    }

    /**
     * debug模式
     *
     * @param debug true调试模式，输出日志  false不输出日志
     */
    @Keep
    public static void setDebug(boolean debug) {
        SdkConfig.DEBUG = debug;
    }

    public static void setDebugHead(boolean debugHead) {
        SdkConfig.debugHead = debugHead;
    }

    public static <T> void setTestHost(String host) {
        testHost = host;
    }


    /**
     * Always passes 1 as the first onFailed argument, with the given code and description
     * forwarded unchanged.
     */
    protected static <T> void toFailed(final CallBack<T> callBack, final int resultCode, final String resultDesc) {
        if (callBack != null) {
            callBack.onFailed(1, resultCode, resultDesc);
        }
    }
}
