/*
 * A deprecated manager built by MobileBuilder whose methods check their arguments before handing
 * work to AuthCodeClient, using the Context saved by SDKManager.init. Each request method fails
 * through toFailed with code 100002 when init has not run. build normalises timeOut and mode,
 * stores both in preferences as "mobile_mode" and "mobile_time_out", and then creates the manager,
 * which copies them. The authorisation-code overloads route to the private getAuthoriseCode, which
 * accepts only service type 1.
 */
package com.sdk.mobile.manager;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;

import app.config.SdkConfig;

import oauth.AuthCodeClient;

import prefs.PrefUtil;

import app.sytarex.StringUtil;

@Deprecated
public class MobileManager extends SDKManager {

    /**
     * Copied from SdkConfig once, when the class loads, so a later setDebug does not change it.
     */
    private static Boolean isDebug = SdkConfig.DEBUG;
    private static final String TAG = MobileManager.class.getSimpleName();

    /**
     * 网络请求时长
     */
    private int timeOut = 60;
    private int mode = 1;

    /**
     * 构造方法，由 MobileBuilder 创建
     *
     * @param builder
     */
    protected MobileManager(MobileBuilder builder) {
        // Receives values that build has already normalised, so mode is 1, 2 or 3 and timeOut is
        // at least 1.
        this.mode = builder.mode;
        this.timeOut = builder.timeOut;
    }

    /**
     * 获取授权码
     *
     * @param callback
     */
    private <T> void getAuthoriseCode(String token, Integer srvType, CallBack<T> callback) {
        // The init check comes first, so an uninitialised SDK reports that error whatever the
        // service type is.
        if (mContext == null) {
            toFailed(callback, 100002, "服务未初始化！");
            return;
        }
        // Only 1 passes; a 0 from either public overload ends here in failure.
        if (srvType != 1) {
            toFailed(callback, 100002, "获取授权码只提供认证服务！");
            return;
        }
          new AuthCodeClient<T>(mContext, callback).requestCode(token, srvType);
    }

    /**
     * 获取授权码（适应于直接认证的服务和非直接认证服务）
     */
    public <T> void getAuthoriseCode(int srvType, CallBack<T> callback) {
        // Any value other than 0 or 1 becomes 1; for example, 5 becomes 1 and then succeeds, while
        // 0 stays 0.
        if (srvType == 0 || srvType == 1) {

        } else {
            srvType = 1;
        }
        // No token is passed on this path.
        getAuthoriseCode(null, srvType, callback);
    }

    /**
     * 获取授权码
     *
     * @param callback
     * @Deprecated
     */
    @Deprecated
    public <T> void getAuthoriseCode(String token, CallBack<T> callback) {
        // A valid token selects type 1. An invalid one selects 0, which the private method
        // rejects.
        int srvType = StringUtil.isValid(token) ? 1 : 0;
        getAuthoriseCode(token, srvType, callback);
    }

    /**
     * 获取已认证手机号码
     *
     * @param authorCode 授权码
     * @param callback
     * @Deprecated
     */
    @Deprecated
    public <T> void getMobile(String authorCode, CallBack<T> callback) {
        if (mContext == null) {
            toFailed(callback, 100002, "服务未初始化！");
            return;
        }
        if (StringUtil.isEmpty(authorCode)) {
            toFailed(callback, 100002, "认证的号码不能为空！");
            return;
        }

        new AuthCodeClient<T>(mContext, callback).authorise(authorCode);
    }

    /**
     * 获取已认证手机号码
     *
     * @param authCode     授权码
     * @param mobileNumber 手机号
     * @param callback
     * @Deprecated
     */
    @Deprecated
    public <T> void getMobileForCode(String authCode, String mobileNumber, CallBack<T> callback) {
        if (mContext == null) {
            toFailed(callback, 100002, "服务未初始化！");
            return;
        }
        // Unlike getMobile, this path does not check for an empty code before the client call.
        new AuthCodeClient<T>(mContext, callback).authoriseWithCode(authCode, mobileNumber);
    }

    @Deprecated
    public int getMode() {
        return mode;
    }

    public int getTimeOut() {
        return timeOut;
    }

    @Deprecated
    public static class MobileBuilder {

        private int timeOut = 0;
        private int mode = 1;

        /**
         * 设置网络请求时长
         *
         * @param timeOut
         * @return
         */
        public MobileBuilder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        /**
         * @param mode 取值 1、2、3，其他值按 1 处理
         * @return
         * @Deprecated
         */
        @Deprecated
        public MobileBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public MobileManager build() {
            // The default of 0 or any negative value becomes 60; for example, -5 gives 60.
            if (timeOut < 1) {
                this.timeOut = 60;
            }
            // For example, mode 4 is reset to 1.
            if (mode != 1 && mode != 2 && mode != 3) {
                this.mode = 1;
            }
            // Uses SDKManager's static Context, so the stored values depend on init having run.
            PrefUtil.putInt(mContext, "mobile_mode", mode);
            PrefUtil.putInt(mContext, "mobile_time_out", timeOut);
            return new MobileManager(this);
        }
    }
}
