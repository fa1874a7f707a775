/*
 * A lazily created singleton that requests authorisation codes through AuthCodeClient, either
 * directly or from a result cached by an earlier pre-initialisation. preInit starts authentication
 * for service type 0 or 1. getAuthoriseCodePre reads a stored result under a 20-character
 * certificate and accepts it only within 30 minutes of the time saved under "pm_time" plus that
 * certificate. The three request methods reject bad input through toFailed with code 100002 before
 * creating any client.
 */
package com.sdk.mobile.manager;

import android.content.Context;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;

import prefs.PrefUtil;

import oauth.AuthCodeClient;

import app.sytarex.StringUtil;

public class OauthManager extends SDKManager {
    /**
     * Shadows SDKManager's static mContext, so this class uses the Context from its first
     * getInstance call, not the one from init.
     */
    private Context mContext;
    private static volatile OauthManager manager;

    private OauthManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking on a volatile field creates one instance; the context passed to any
     * later call is ignored.
     */
    public static OauthManager getInstance(Context context) {
        if (manager == null) {
            synchronized (OauthManager.class) {
                if (manager == null) {
                    manager = new OauthManager(context);
                }
            }
        }
        return manager;
    }

    public long checkInit(String certificate) {
        long currentTime = System.currentTimeMillis();
        long startTime = PrefUtil.getLong(mContext, "pm_time" + certificate);
        // 1800000 ms is 30 minutes. Example: a start time of 1,000,000 and a current time of
        // 2,000,000 leave 800,000 ms; zero or less means expired.
        return (startTime + 1800000 - currentTime);
    }

    /**
     * 获取授权码
     *
     * @param srvType  1认证服务
     * @param timeOut  超时时间
     * @param callback 回调
     */
    public <T> void getAuthoriseCode(int srvType, int timeOut, CallBack<T> callback) {
        if (srvType != 1) {
            toFailed(callback, 100002, "获取授权码只提供认证服务！");
            return;
        }
        if (timeOut <= 0) {
            toFailed(callback, 100002, "超时时间不合法");
            return;
        }
        // No token is passed; the client uses this manager's Context and timeout.
        new AuthCodeClient<T>(mContext, timeOut, callback).requestCode(null, srvType);

    }

    /**
     * 提前初始化获取的结果授权码
     *
     * @param certificate 凭证
     * @param timeOut     超时时间
     * @param callback    回调
     */
    public <T> void getAuthoriseCodePre(String certificate, int timeOut, CallBack<T> callback) {
        // The certificate must be exactly 20 characters, since it is also the key for the cached
        // result.
        if (StringUtil.isEmpty(certificate) || certificate.length() != 20) {
            toFailed(callback, 100002, "初始化结果信息错误");
            return;
        }
        String authoriseCode = PrefUtil.getString(mContext, certificate);
        if (StringUtil.isEmpty(authoriseCode)) {
            toFailed(callback, 100002, "初始化结果为空");
            return;
        }

        // Checks run in order: certificate format, cached content, expiry, then timeout. The first
        // failure is the one reported.
        long overtime = checkInit(certificate);
        if (overtime <= 0) {
            toFailed(callback, 100002, "初始化结果已过期！");
            return;
        }
        if (timeOut <= 0) {
            toFailed(callback, 100002, "超时时间不合法");
            return;
        }
        new AuthCodeClient<T>(mContext, timeOut, callback).parseInitResult(authoriseCode, true);
    }

    /**
     * 提前初始化授权结果
     *
     * @param srvType
     * @param timeOut
     * @param callback
     */
    public <T> void preInit(int srvType, int timeOut, CallBack<T> callback) {
        // Only 0 and 1 are accepted here, unlike getAuthoriseCode, which allows only 1.
        if (srvType != 0 && srvType != 1) {
            toFailed(callback, 100002, "serviceType 只能为取号、认证");
            return;
        }
        if (timeOut <= 0) {
            toFailed(callback, 100002, "超时时间不合法");
            return;
        }
        new AuthCodeClient<T>(mContext, timeOut, callback).startAuth(srvType);
    }
}
