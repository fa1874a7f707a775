/*
 * Singleton that drives one-tap phone-number login through three stages: init, pre-fetch of the
 * number, and the authorization request, each reporting back through a callback registered here.
 * initSdk must run first; it stores the context, creates the executors and registers those
 * callbacks, which move loginState and the loginPending and preInitPending flags.
 * startPreInitCheck and startSytaRex make their decisions on a single-thread executor and, while
 * init is missing or still running, only set a pending flag that the init and pre-fetch callbacks
 * later act on. Results reach the app's listeners on the main thread, and the authorization page's
 * theme and extra views are configured here too.
 */
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytarex.AuthThrottle;
import app.sytarex.ResourceHelper;
import app.sytarex.Logger;
import app.sytarex.NetworkUtil;
import app.sytarex.OperatorUtil;
import app.sytarex.SharedPrefsUtil;
import app.sytarex.StringUtil;

import app.report.DeviceInfoUtil;
import app.report.FullReporter;
import app.report.LoginReporter;
import app.report.LoginStatusReporter;
import app.report.PreInitReporter;
import app.report.PreLoginReporter;

import app.view.OauthView;

import auth.ui.AuthActivityObserver;
import auth.ui.MessageListener;
import auth.ui.NotifyListener;
import auth.ui.OauthViewListener;
import auth.ui.StatusCallback;
import auth.ui.ViewMessageListener;

import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.sdk.base.api.OnCustomViewListener;
import com.sdk.mobile.manager.RegisterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShanyanLoginManager {
    /**
     * Lazily created by getInstance under a class lock; every caller shares this one instance and
     * its state.
     */
    private static ShanyanLoginManager sInstance = null;

    /**
     * Scene tags passed as the last argument of reportFullData: "1" for init, "2" for pre-fetch
     * and "3" for the login request.
     */
    private static final String LOGIN_SCENE_ONE = "1";
    private static final String LOGIN_SCENE_TWO = "2";
    private static final String LOGIN_SCENE_THREE = "3";
    private static final String LOGIN_SCENE_FOUR = "4";

    /**
     * Filled by selectOperatorParams from the matching per-operator credentials; all three stay
     * null when the device's operator code matches none of the three cases.
     */
    private String operatorType = null, operatorAppId = null, operatorAppKey = null;

    /**
     * Set only from a successful init via startLoginWithParams; until then startSytaRex sees them
     * as empty and restarts init.
     */
    private String sdkAppId = null, sdkAppKey = null;

    /**
     * Receives login outcomes, and also init failures that happen while a login is waiting.
     */
    private StatusCallback sytaRexListener;//鉴权返回监听

    /**
     * Read by startPreInit and startSytaRex to choose between starting init, waiting for it
     * (state 1) or going straight to the operator call (state 2). A failed init resets it to 0, so
     * the next request starts init again.
     */
    private int loginState = 0;//0未初始化 1初始化中 2初始化结束

    /**
     * appId and appKey come from initSdk and gate startSytaRex; the six operator credentials are
     * copied in by startLoginWithParams after init succeeds.
     */
    private String appId, appKey, cmccAppId, cmccAppKey, cuccAppId, cuccAppKey, ctccAppId, ctccAppKey;

    private Context context;
    private AuthnHelper authnHelper;
    /**
     * While true, startSytaRex only sets loginPending, and the pre-login callbacks then start
     * the login. This keeps login from racing an unfinished pre-fetch.
     */
    private boolean preLoginRunning = false;
    /**
     * Set when a pre-fetch is asked for before init finishes; startLoginWithParams checks it first
     * and reruns startPreInitCheck once init succeeds.
     */
    private boolean preInitPending = false;
    /**
     * Result of the last pre-fetch, replayed as 1022 or 1023 by startPreInit while the stored
     * period has not ended; true before any pre-fetch has run.
     */
    private boolean preLoginSuccess = true;
    private MessageListener preInitListener;
    private NotifyListener preLoginListener;

    /**
     * Set when a login request arrives before it can be sent; the init and pre-fetch callbacks
     * check it and call startSytaRex again.
     */
    private boolean loginPending = false;

    /**
     * Defaults read by buildThemeConfig; since that runs inside setSytaRexListener,
     * setLogoImagePath must be called before it for a new logo to take effect.
     */
    private String logoImagePath = "preoperaicon";
    private String logBtnImagePath = "onekeybackground";
    private String defaultColor = "#ffffff";

    /**
     * Fixed pool of three threads handed to the status and full-data reporters by initSdk.
     */
    private ExecutorService threadPool;

    /**
     * Runs the startSytaRex and startPreInit decisions and init requests one at a time, so these
     * reads and writes of loginState and the pending flags do not overlap each other.
     */
    private ExecutorService singleThreadExecutor;

    /**
     * Read both when the custom views are built and when the page's own help and switch views are
     * found.
     */
    private boolean helpButtonVisible;

    private boolean otherLoginVisible;

    private OauthViewListener viewCallback;

    /**
     * -1 means no custom icon, so onLogoFound leaves the logo image unchanged.
     */
    private int helpIconResId = -1;

    /**
     * Epoch milliseconds as strings, passed to reportFullData as stage start and end, "0" until a
     * stage first runs; cuccPreToken stays "-1" until a pre-fetch succeeds with operator type
     * CUCC.
     */
    private String initStartTime = "0", initEndTime = "0", preStartTime = "0",
            preEndTime = "0", loginStartTime = "0", loginEndTime = "0", cuccPreToken = "-1";

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private long preLoginStartTime;

    private AuthThemeConfig themeConfig = null;

    /**
     * 注册一个自定义视图
     */
    private void registerSwitchButton() {
        // Clicks on the registered switch button are reported as 1013 and close the authorization
        // view.
        RegisterManager.getInstance().setCustomViewListener("cucc_switch_button", new OnCustomViewListener() {
            @Override
            public void onClick(View view, OauthView oauthView) {
                LoginReporter.getInstance().reportError(1013,
                        "用户使用手机验证码进行注册登录");
                oauthView.finish();
            }
        });
    }

    /**
     * 创建帮助按钮并注册到授权页
     *
     * @param context 用于创建视图的上下文
     */
    private void addHelpButton(Context context) {

        // 创建 ImageView
        ImageView helpButton = new ImageView(context);

        // 定义布局参数，控制位置和大小
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ResourceHelper.dip2px(context, 26f),  // 宽度（dp转px）
                ResourceHelper.dip2px(context, 26f)   // 高度（dp转px）
        );
        // 设置右对齐 + 垂直居中
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The last addRule call sets ALIGN_RIGHT with no anchor. The view is placed by
        // ALIGN_PARENT_RIGHT together with rightMargin.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);
        layoutParams.rightMargin = ResourceHelper.dip2px(context, 10f);  // 右边距
        helpButton.setLayoutParams(layoutParams);
        helpButton.setImageResource(R.drawable.sy_help);
        // The view is registered even when hidden; GONE keeps it from taking layout space.
        if (helpButtonVisible) {
            helpButton.setVisibility(View.VISIBLE);
        } else {
            helpButton.setVisibility(View.GONE);
        }
        // Added with isRootView true, so it goes to the navigation bar per the rootViewId mapping
        // in addAuthRegisterView.
        addAuthRegisterView(helpButton, "sy_cmcc_help_btn", true);
    }

    /**
     * Registers a custom view with the authorization page and routes its clicks by viewId: the
     * help id opens the protocol page, the other-login id reports 1013, and any other id goes to
     * customClickListener when one is set.
     */
    private void addAuthRegisterView(View helpButton, String viewId, boolean isRootView) {
        int rootViewId = isRootView ? 1 : 0;
        authnHelper.addAuthRegistViewConfig(viewId, new AuthRegisterViewConfig.Builder()
                .setView(helpButton)  //要添加的View
                .setRootViewId(rootViewId)  //要添加到authorization_bg上将setRootViewId（0）；添加到navigation上将setRootViewId（1）
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        if (viewId.equals("sy_cmcc_help_btn")) {
                            Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                            intent.putExtra("url", "-1");
                            // Needed because the click context need not be an Activity, and
                            // starting an activity from a non-Activity context requires a new
                            // task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if (viewId.equals("umcskd_authority_finish")) {
                            LoginReporter.getInstance().reportError(1013,
                                    "用户使用手机验证码进行注册登录");
                        } else {
                            if (customClickListener != null) {
                                customClickListener.onViewEvent(helpButton, viewId);
                            }
                        }
                    }
                })
                .build());
    }

    private void setThemeConfig(AuthThemeConfig authThemeConfig) {
        themeConfig = authThemeConfig;
    }

    /**
     * Stores the credentials from a successful init and sets up LoginReporter, then resumes at
     * most one waiting request. A pending pre-fetch wins over a pending login; the login then
     * resumes from the pre-fetch callbacks, which still see loginPending set.
     */
    private void startLoginWithParams(String cmccAppId, String cmccAppKey, String
            cuccAppId, String cuccAppKey, String ctccAppId, String ctccAppKey,
                                      String sdkAppId, String sdkAppKey) {
        this.sdkAppId = sdkAppId;
        this.sdkAppKey = sdkAppKey;
        this.cmccAppId = cmccAppId;
        this.cmccAppKey = cmccAppKey;
        this.cuccAppId = cuccAppId;
        this.cuccAppKey = cuccAppKey;
        this.ctccAppId = ctccAppId;
        this.ctccAppKey = ctccAppKey;

        LoginReporter.getInstance().init(context, sdkAppId, sdkAppKey, authnHelper);

        if (preInitPending) {
            startPreInitCheck();
        } else if (loginPending) {
            startSytaRex();
        }
    }

    /**
     * 设置运营商主题
     */
    private void buildThemeConfig() {
        // Reads logoImagePath and logBtnImagePath at call time, so changing them later does not
        // alter a theme that is already built; every offset is a fixed number except the slogan's.
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))// 导航栏背景颜色
                .setNavText("免密登录") // 导航栏文字
                .setNavTextColor(Color.parseColor("#080808"))// 导航栏文字颜色
                .setNavReturnImgPath("left")//导航栏返回图标
                .setLogoImgPath(logoImagePath) // logo路径
                .setLogoWidthDip(70)//logo宽度
                .setLogoHeightDip(70)// logo高度
                .setLogoOffsetY(100) // logo 距离屏幕顶部偏移
                .setLogoHidden(false)//是否隐藏logo
                .setNumberColor(Color.parseColor("#000000"))// 设置号码栏字体颜色
                .setNumFieldOffsetY(140)//号码栏距离屏幕顶部偏移
                .setSwitchAccTextColor(Color.parseColor("#000000"))// 切换按钮文字颜色
                .setSwitchAccHidden(true)//是否隐藏切换按钮
                //登录按钮文案
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#ffffff")) // 登录按钮字体颜色

                .setLogBtnImgPath(logBtnImagePath)//登录按钮背景
                .setLogBtnOffsetY(210) // 登录按钮距离屏幕顶部偏移

                .setClauseColor(Color.parseColor("#000000"), Color.parseColor("#2076f6"))// 协议文字颜色、协议名称颜色

                .setPrivacyOffsetY(60) // 协议栏距离屏幕底部的偏移

                .setSloganTextColor(Color.parseColor("#000000"))// slogan字体颜色
                .setSloganOffsetY(DeviceInfoUtil.getScreenHeight(context, true) - 115);// slogan 距离屏幕顶部偏移

        // Example: a screen height of 800 from getScreenHeight gives a slogan offset of 800 - 115
        // = 685.
        authnHelper.setAuthThemeConfig(builder.build());
    }

    /**
     * Opens the protocol page with url "-1" when the page's own help view is clicked, the same
     * action the help button gets through addAuthRegisterView.
     */
    private void registerHelpListener(Context context) {
        RegisterManager.getInstance().setCustomViewListener("iv_oauth_help", new OnCustomViewListener() {
            @Override
            public void onClick(View view, OauthView oauthView) {
                Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                intent.putExtra("url", "-1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

    /**
     * Resets the three operator fields first, so an unmatched operator code leaves them null
     * instead of keeping values from a previous call.
     */
    private void selectOperatorParams() {
        operatorType = null;
        operatorAppId = null;
        operatorAppKey = null;
        switch (OperatorUtil.getOperatorType(context)) {
            case "CMCC":
                operatorType = "CMCC";
                operatorAppId = cmccAppId;
                operatorAppKey = cmccAppKey;
                break;
            case "CUCC":
                operatorType = "CUCC";
                operatorAppId = cuccAppId;
                operatorAppKey = cuccAppKey;
                break;
            case "CTCC":
                operatorType = "CTCC";
                operatorAppId = ctccAppId;
                operatorAppKey = ctccAppKey;
                break;
            default:
                break;
        }
    }

    /**
     * 增加其他登录方式View
     */
    private void addOtherLoginView(Context context) {
        TextView otherLoginView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left margin of 100 is in raw pixels, while the top margin of 260 is converted from
        // dp.
        layoutParams.setMargins(100, ResourceHelper.dip2px(context, 260), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginView.setText("其他方式登录");
        otherLoginView.setTextColor(Color.parseColor("#8b8e95"));
        otherLoginView.setLayoutParams(layoutParams);
        if (otherLoginVisible) {
            otherLoginView.setVisibility(View.VISIBLE);
        } else {
            otherLoginView.setVisibility(View.GONE);
        }

        // Added with isRootView false (rootViewId 0); its clicks report 1013 through
        // addAuthRegisterView.
        addAuthRegisterView(otherLoginView, "umcskd_authority_finish", false);
    }

    /**
     * 注册初始化回调
     */
    private void registerPreInitListener() {
        // Init moves loginState from 0 to 1 on start, to 2 on success and back to 0 on failure.
        PreInitReporter.getInstance().setPreInitCallback(new PreInitReporter.PreInitCallback() {
            @Override
            public void onPreInitStart() {
                //初始化开始
                loginState = 1;
                initStartTime = System.currentTimeMillis() + "";

            }

            @Override
            public void onPreInitSuccess(int code, String msg, String secCmccAppId, String secCmccAppKey, String secCuccAppId, String secCuccAppKey, String secCtccAppId, String secCtccAppKey, String sdkAppId, String sdkAppKey) {
                //初始化成功
                Logger.e("setLoginStatuslistener", "InitSuccessEnd" + "------成功---->");
                loginState = 2;
                initEndTime = System.currentTimeMillis() + "";
                // The plain init listener is told only when no login or pre-fetch is waiting;
                // otherwise the waiting request reports the outcome instead.
                if (!loginPending && !preInitPending) {
                    notifyPreInitListener(code, msg);
                }

                FullReporter.getInstance().reportFullData("-1", initStartTime, initEndTime, code + "",
                        msg, "1", "", LOGIN_SCENE_ONE);

                // Copies the returned credentials and resumes the waiting request; this must
                // follow loginState = 2 so the resumed calls take their state-2 path.
                startLoginWithParams(
                        secCmccAppId, secCmccAppKey, secCuccAppId, secCuccAppKey, secCtccAppId, secCtccAppKey,
                        sdkAppId, sdkAppKey);

            }

            @Override
            public void onPreInitFail(int code, String msg, String token) {
                //初始化失败
                Logger.e("setLoginStatuslistener", "InitFailEnd" + "------失败---->");
                loginState = 0;
                initEndTime = System.currentTimeMillis() + "";
                // The failure goes to exactly one listener: login first, then pre-fetch, then the
                // plain init listener. Both waits end here.
                if (loginPending) {
                    loginPending = false;
                    preInitPending = false;
                    notifyLoginListener(code, msg);
                } else {
                    if (preInitPending) {
                        preInitPending = false;
                        notifyPreLoginListener(code, msg);
                    } else {
                        notifyPreInitListener(code, msg);
                    }
                }

                // Codes 1008, 1009, 1020 and 1030 are the ones startPreInitCheck sends for failed
                // local checks; these skip the status and full-data uploads, and every other code
                // is uploaded with result "0".
                if (code != 1008 && code != 1009
                        && code != 1020 && code != 1030) {
                    LoginStatusReporter.getInstance().reportLoginStatus("LOGIN",
                            code + "", msg);
                    FullReporter.getInstance().reportFullData(token, initStartTime, initEndTime, code + "",
                            msg, "0", "", LOGIN_SCENE_ONE);
                }
            }
        });
    }

    /**
     * Returns every descendant of root in depth-first pre-order, without root itself; a
     * non-ViewGroup gives an empty list. Example: a root with children A (holding A1) and B yields
     * [A, A1, B].
     */
    private static List<View> collectChildViews(View root) {
        List<View> allViews = new ArrayList<>();
        if (!(root instanceof ViewGroup)) return allViews; // 不是父View直接返回空集合

        ViewGroup viewGroup = (ViewGroup) root;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            allViews.add(child); // 收集当前子View
            allViews.addAll(collectChildViews(child));
        }
        return allViews;
    }

    /**
     * 注册预登录回调
     */
    private void registerPreLoginListener() {
        // preLoginRunning is true between start and either result, and that is what makes
        // startSytaRex defer a login.
        PreLoginReporter.getInstance().setPreLoginCallback(new PreLoginReporter.PreLoginCallback() {
            @Override
            public void onPreLoginStart() {
                //开始预取号
                preLoginRunning = true;
                preStartTime = System.currentTimeMillis() + "";
            }

            @Override
            public void onPreLoginSuccess(int code, String msg, String token, String operatorType) {
                //预取号成功
                preLoginRunning = false;
                preLoginSuccess = true;
                preEndTime = System.currentTimeMillis() + "";

                FullReporter.getInstance().reportFullData("-1", preStartTime, preEndTime, code + "",
                        msg, "1", "", LOGIN_SCENE_TWO);
                // Only a CUCC token is kept, to be passed later to requestLogin; other operator
                // types leave the previous value.
                if (operatorType != null && operatorType.equals("CUCC")) {
                    cuccPreToken = token;
                }
                // A login deferred by preLoginRunning runs now and the pre-fetch listener is not
                // told; otherwise the pre-fetch listener gets the code.
                if (loginPending) {
                    startSytaRex();
                } else {
                    notifyPreLoginListener(code, msg);
                }
            }

            @Override
            public void onPreLoginFail(int code, String msg) {
                //预取号失败
                preLoginRunning = false;
                preLoginSuccess = false;
                preEndTime = System.currentTimeMillis() + "";
                // Uses the same excluded codes as init failure, but the full-data record carries
                // "-1" as its token.
                if (code != 1008 && code != 1009
                        && code != 1020 && code != 1030) {
                    LoginStatusReporter.getInstance().reportLoginStatus("LOGIN",
                            code + "", msg);
                    FullReporter.getInstance().reportFullData("-1", preStartTime, preEndTime, code + "",
                            msg, "0", "", LOGIN_SCENE_TWO);
                }

                // A failed pre-fetch still lets a deferred login run, since startSytaRex does not
                // look at preLoginSuccess.
                if (loginPending) {
                    startSytaRex();
                } else {
                    notifyPreLoginListener(code, msg);
                }
            }
        });
    }

    /**
     * Counts onLoginStart calls since this instance was created; used only in log lines.
     */
    private int loginCount = 0;

    /**
     * 注册授权登录回调
     */
    private void registerLoginListener() {
        LoginReporter.getInstance().setLoginCallback(new LoginReporter.LoginCallback() {
            @Override
            public void onLoginStart() {
                loginStartTime = System.currentTimeMillis() + "";
                // Logs the count before incrementing, so the first start logs 0.
                Logger.e("setLoginStatuslistener", "LoginStart" + "------开始---->" + loginStartTime + "         " + loginCount);
                loginCount++;
            }

            @Override
            public void onLoginSuccess(int code, String msg, String token) {
                //登录成功
                loginEndTime = System.currentTimeMillis() + "";
                // The app's listener hears the success before the full-data upload; the token goes
                // only to the upload.
                notifyLoginListener(code, msg);
                // Example: a start of 1000 and an end of 1350 log a duration of 350 ms.
                Logger.e("setLoginStatuslistener", "LoginSuccessEnd" + "-------成功--->" + (Long.parseLong(loginEndTime) - Long.parseLong(loginStartTime)) + "        " + loginCount);
                FullReporter.getInstance().reportFullData("-1", loginStartTime, loginEndTime, code + "",
                        msg, "1", token,
                        LOGIN_SCENE_THREE);
            }

            @Override
            public void onLoginFail(int code, String msg) {
                //登录失败
                loginEndTime = System.currentTimeMillis() + "";
                Logger.e("setLoginStatuslistener", "LoginFailEnd" + "------失败---->" + loginEndTime + "         " + loginCount);
                notifyLoginListener(code, msg);
                // 1013, 1016, 1017 and 1031 are codes this class passes to reportError itself;
                // these and 1011 still reach the listener but are not uploaded.
                if (code != 1011 && code != 1013
                        && code != 1031
                        && code != 1016 && code != 1017) {
                    LoginStatusReporter.getInstance().reportLoginStatus("LOGIN",
                            code + "", msg);
                    FullReporter.getInstance().reportFullData("-1", loginStartTime, loginEndTime, code + "",
                            msg, "0", "", LOGIN_SCENE_THREE);
                }
            }
        });
    }

    /**
     * 启动预取号
     */
    private void startPreInit() {
        // The runnable acts on loginState: at 2 it picks the operator credentials and pre-fetches,
        // at 0 it marks the pre-fetch pending and starts init, and at 1 it only marks it pending
        // so the running init resumes it.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (loginState == 2) {
                        preInitPending = false;
                        selectOperatorParams();
                        PreLoginReporter.getInstance().preLogin(operatorType, operatorAppId, operatorAppKey);
                    } else if (loginState == 0) {
                        preInitPending = true;
                        PreInitReporter.getInstance().preInit(singleThreadExecutor);
                    } else if (loginState == 1) {
                        preInitPending = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PreLoginReporter.getInstance().reportError(1014,
                            "PreInitiaStartMethod()" + e.toString());
                }
            }
        };

        try {
            // The first operator code seen is saved once; later calls compare against it, and a
            // different code skips the stored-result check below and pre-fetches at once.
            String currentOperatorType = OperatorUtil.getOperatorType(context);
            if (StringUtil.isEmpty((String) SharedPrefsUtil.get(context, "operatorType", new String()))) {
                SharedPrefsUtil.put(context, "operatorType", currentOperatorType);
            }
            // A null current code also enters this branch and reaches the final else, which runs
            // the pre-fetch.
            if (null == currentOperatorType || currentOperatorType.equals(SharedPrefsUtil.get(context, "operatorType", new String()))) {
                preLoginTime = System.currentTimeMillis();
                if (currentOperatorType != null && currentOperatorType.equals("CMCC")) {
                    // A stored "timeend" later than now means the last result is replayed; a
                    // missing key reads as 1, so any real clock time runs the pre-fetch. Example:
                    // with timeend 5000, now 4000 replays and now 6000 runs.
                    if (preLoginTime > (long) SharedPrefsUtil.get(context, "timeend", 1L)) {
                        singleThreadExecutor.execute(runnable);
                    } else {
                        if (preLoginSuccess) {
                            notifyPreLoginListener(1022, "预取号成功");
                        } else {
                            notifyPreLoginListener(1023, "预取号失败");
                        }
                    }
                } else if (currentOperatorType != null && currentOperatorType.equals("CUCC")) {
                    if (preLoginTime > (long) SharedPrefsUtil.get(context, "timeend", 1L)) {
                        singleThreadExecutor.execute(runnable);
                    } else {
                        if (preLoginSuccess) {
                            notifyPreLoginListener(1022, "预取号成功");
                        } else {
                            notifyPreLoginListener(1023, "预取号失败");
                        }
                    }
                } else {
                    // Operator codes other than the two above never use the stored result.
                    singleThreadExecutor.execute(runnable);
                }
                // Logs the three per-operator flag values from preferences, with defaults 8, 1800
                // and 60 when unset.
                Logger.e("PreInitiaStart", "cmccTime=" +
                        SharedPrefsUtil.get(context, "cmccPreFlag",
                                Long.valueOf(8L)) +
                        "cuccTime=" + SharedPrefsUtil.get(context, "cuccPreFlag",
                        Long.valueOf(1800L)) +
                        "ctccTime=" + SharedPrefsUtil.get(context, "ctccPreFlag",
                        Long.valueOf(60L)));
                Logger.e("PreInitiaStart", "timeend-timestart=" + (preLoginTime -
                        (long) SharedPrefsUtil.get(context, "timeend",
                                1L)));
            } else {
                singleThreadExecutor.execute(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("PreInitiaStart", "e=" + e.toString());
            PreLoginReporter.getInstance().reportError(1014,
                    "PreInitiaStartMethod()" + e.toString());
        }
        // Runs even after an exception; preLoginTime then holds the previous call's value, or 0
        // before any call.
        Logger.e("PreInitiaStart", "timeend=" + preLoginTime +
                "timestart=" + SharedPrefsUtil.get(context, "timeend", 1L));
    }

    private long preLoginTime;

    /**
     * Like the other two notify methods, it does nothing when no listener is set and delivers
     * through runOnMainThread.
     */
    private void notifyPreInitListener(int code, String msg) {
        if (preInitListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    preInitListener.onMessage(code, msg);
                }
            });
        }
    }

    private void notifyPreLoginListener(int code, String msg) {
        if (preLoginListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    preLoginListener.onNotify(code, msg);
                }
            });
        }
    }

    private void notifyLoginListener(int code, String msg) {
        if (sytaRexListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    sytaRexListener.onStatus(code, msg);
                }
            });
        }
    }

    // 工具方法：在主线程执行Runnable
    private void runOnMainThread(Runnable runnable) {
        // A new main-looper Handler is made on every call; on the main thread the runnable runs
        // before this method returns, and from other threads it is queued and runs later.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // 判断当前是否在主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 已在主线程，直接执行
            runnable.run();
        } else {
            // 非主线程，通过Handler切换到主线程执行
            mainHandler.post(runnable);
        }
    }

    public static ShanyanLoginManager getInstance() {
        // The unsynchronized first check avoids taking the lock once the instance exists; the
        // second check stops two racing callers from each creating one.
        if (sInstance == null) {
            synchronized (ShanyanLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new ShanyanLoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置授权登录回调
     *
     * @param retryTime 重试次数，超出1-10时取10
     * @param listener 授权登录回调
     */
    public void setSytaRexListener(int retryTime, StatusCallback listener) {
        try {
            this.sytaRexListener = listener;
            // Example: 5 is used as given, while 0, -3 or 11 all become 10.
            if (retryTime >= 1 && retryTime <= 10) {
                LoginReporter.getInstance().setRetryCount(retryTime);
            } else {
                LoginReporter.getInstance().setRetryCount(10);
            }
            // Builds the theme here, so initSdk must already have set context and authnHelper;
            // failures are reported as 1014.
            buildThemeConfig();
        } catch (Exception e) {
            e.printStackTrace();
            LoginReporter.getInstance().reportError(1014,
                    "setSytaRexListener()" + e.toString());
        }
    }

    private ViewMessageListener customClickListener = null;

    /**
     * 自定义控件点击监听
     *
     * @param customListener
     */
    public void setCustomClickListener(ViewMessageListener customListener) {
        customClickListener = customListener;
    }

    /**
     * 预初始化方法的监听
     *
     * @param preInitListener
     */
    public void setPreInitListener(MessageListener preInitListener) {
        this.preInitListener = preInitListener;
    }

    /**
     * 预取号监听
     *
     * @param preLoginListener
     */
    public void setPreLoginListener(NotifyListener preLoginListener) {
        this.preLoginListener = preLoginListener;
    }

    public void setLogoImagePath(String path) {
        // Paths that StringUtil.isEmpty rejects are ignored and the current path is kept.
        if (!StringUtil.isEmpty(path)) {
            logoImagePath = path;
        }
    }

    /**
     * 是否显示帮助按钮
     *
     * @param helpButtonVisible true:显示  false:隐藏
     */
    public void setHelpButtonVisible(boolean helpButtonVisible) {
        // Uses the context from initSdk, so it must be called after it; each call builds and
        // registers a new help view using the current flag.
        this.helpButtonVisible = helpButtonVisible;
        LoginReporter.getInstance().setHelpButtonVisible(helpButtonVisible);
        addHelpButton(context);
        registerHelpListener(context);
    }

    /**
     * 是否显示其他登录方式
     *
     * @param otherLoginVisible true:显示  false:隐藏
     */
    public void setOtherLoginVisible(boolean otherLoginVisible) {
        this.otherLoginVisible = otherLoginVisible;
        LoginReporter.getInstance().setOtherLoginVisible(otherLoginVisible);

        // Each call adds a fresh other-login view and registers the switch-button handler again;
        // initSdk must have run first for context and authnHelper.
        addOtherLoginView(context);
        registerSwitchButton();
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文描述
     */
    public void initSdk(Context context, String appId, String appKey) {
        try {
            this.appId = appId;
            this.appKey = appKey;
            this.context = context;
            // Resetting loginState makes the next request run init again; new executors are
            // created on every call.
            loginState = 0;
            this.authnHelper = AuthnHelper.getInstance(context);
            setupViewCallback();
            threadPool = Executors.newFixedThreadPool(3);
            singleThreadExecutor = Executors.newSingleThreadExecutor();
            //错误上报
            LoginStatusReporter.getInstance().init(context, appId, appKey, threadPool);
            //全流程数据上报
            FullReporter.getInstance().init(context, appId, appKey, threadPool);
            //初始化
            PreInitReporter.getInstance().init(context, appId, appKey);
            // The three callbacks hold every loginState and pending-flag update, so they must be
            // registered before any stage is started.
            registerPreInitListener();
            //预取号监听回调
            registerPreLoginListener();
            //登录授权结果回调
            registerLoginListener();
            PreLoginReporter.getInstance().init(context, authnHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置授权超时时间
     *
     * @param timeout 超时时间
     */
    public void setAuthTimeout(int timeout) {
            LoginReporter.getInstance().setAuthTimeout(timeout);
    }

    /**
     * 设置自定义的帮助Icon
     *
     * @param iconResId 图标资源id
     */
    public void setHelpIconResId(int iconResId) {
        helpIconResId = iconResId;
    }

    public void init() {
        // Starts init without touching loginPending or preInitPending, so its result goes to the
        // plain init listener unless a request is already waiting.
        PreInitReporter.getInstance().preInit(singleThreadExecutor);
    }

    /**
     * 设置Activity生命周期监听回调
     */
    public void setupViewCallback() {
        // The listener is created once and reused, but it is registered with AuthActivityObserver
        // again on every call.
        if (viewCallback == null) {
            viewCallback = new OauthViewListener() {
                @Override
                public void onHelpButtonFound(View helpButton) {
                    // The flag is read when the view is found, so setter changes apply to pages
                    // found later.
                    if (helpButtonVisible) {
                        helpButton.setVisibility(View.VISIBLE);
                    } else {
                        helpButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLogoFound(View logoView) {
                    // Treats the logo view as an ImageView, and swaps the image only when
                    // setHelpIconResId set an icon.
                    if (helpIconResId != -1) {
                        ((ImageView) logoView).setImageResource(helpIconResId);
                    }
                }

                @Override
                public void onSwitchButtonFound(View switchButton) {
                    if (otherLoginVisible) {
                        switchButton.setVisibility(View.VISIBLE);
                    } else {
                        switchButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCheckBoxFound(View checkBox) {
                    // The checkbox is always hidden, whatever the settings.
                    checkBox.setVisibility(View.GONE);
                    Logger.e("cccc", "cmccCheckBox");
                }

                @Override
                public void onSecondLayoutFound(View secondLayout) {

                }

                @Override
                public void onThirdLayoutFound(View thirdLayout) {

                }

                @Override
                public void onOauthActivityCreated(Activity activity) {
                }

                @Override
                public void onLoginAuthActivityCreated(Activity activity) {
                }
            };
        }
        AuthActivityObserver.register(
                context,
                viewCallback
        );
    }

    /**
     * 开始鉴权
     */
    public void startSytaRex() {
        // An empty appId or appKey is reported as 1016 or 1017 before anything is queued.
        if (StringUtil.isEmpty(appId)) {
            LoginReporter.getInstance().reportError(1016, "AppId为空");
        } else if (StringUtil.isEmpty(appKey)) {
            LoginReporter.getInstance().reportError(1017, "AppKey为空");
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String cmccAppid = (String) SharedPrefsUtil.get(context, "cmccAppid", new String());
                        String cmccAppkey = (String) SharedPrefsUtil.get(context, "cmccAppkey", new String());
                        String ctccAppid = (String) SharedPrefsUtil.get(context, "ctccAppid", new String());
                        String ctccAppkey = (String) SharedPrefsUtil.get(context, "ctccAppkey", new String());
                        String cuccAppid = (String) SharedPrefsUtil.get(context, "cuccAppid", new String());
                        String cuccAppkey = (String) SharedPrefsUtil.get(context, "cuccAppkey", new String());
                        // All six stored operator credentials plus sdkAppId and sdkAppKey must be
                        // present; if any is missing, the else branch resets the state to 0 and
                        // runs init again with the login marked pending.
                        if (!StringUtil.isEmpty(cmccAppid) && !StringUtil.isEmpty(cmccAppkey)
                                && !StringUtil.isEmpty(ctccAppid) && !StringUtil.isEmpty(ctccAppkey)
                                && !StringUtil.isEmpty(cuccAppid) && !StringUtil.isEmpty(cuccAppkey)
                                && !StringUtil.isEmpty(sdkAppId) && !StringUtil.isEmpty(sdkAppKey)) {
                            // At state 2 the login waits only for a running pre-fetch; otherwise
                            // it clears loginPending and sends the request now.
                            if (loginState == 2) {
                                if (preLoginRunning) {
                                    loginPending = true;
                                } else {
                                    loginPending = false;
                                    selectOperatorParams();

                                    // Even at state 2, AuthThrottle can refuse the request,
                                    // which is reported as 1031.
                                    if (AuthThrottle.checkAuthInterval(context)) {
                                        LoginReporter.getInstance().requestLogin(operatorType,
                                                operatorAppId, operatorAppKey, cuccPreToken);
                                    } else {
                                        LoginReporter.getInstance().reportError(1031, "请求太过频繁");
                                    }
                                }
                            } else if (loginState == 1) {
                                // The running init will call startLoginWithParams, which resumes
                                // this login.
                                loginPending = true;
                            } else if (loginState == 0) {
                                loginPending = true;
                                // Clearing preInitPending makes a successful init resume the login
                                // rather than a pre-fetch.
                                preInitPending = false;
                                PreInitReporter.getInstance().preInit(singleThreadExecutor);
                            }
                        } else {
                            // Forcing state 0 makes the init callbacks treat this login as
                            // waiting, even if init had finished before.
                            loginState = 0;
                            loginPending = true;
                            preInitPending = false;
                            PreInitReporter.getInstance().preInit(singleThreadExecutor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoginReporter.getInstance().reportError(1014,
                                "LoginStart()" + e.toString());
                    }
                }
            };
            singleThreadExecutor.execute(runnable);
        }
    }

    /**
     * 开始预取号
     */
    public void startPreInitCheck() {
        try {
            // Local checks run in order: permission, SIM, network (mobile data or Wi-Fi) and a
            // known operator; the first that fails sends its code to the pre-fetch listener and
            // stops.
            if (DeviceInfoUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                if (NetworkUtil.isSimReady(context)) {
                    if (NetworkUtil.isMobileDataEnabled(context, null) || NetworkUtil.isWifiNetwork(context)) {
                        if (!OperatorUtil.getOperatorType(context).equals("Unknown_Operator")) {
                            startPreInit();
                        } else {
                            notifyPreLoginListener(1020, "非三大运营商，无法使用一键登录功能");
                        }
                    } else {
                        notifyPreLoginListener(1008, "未开启网络");
                    }
                } else {
                    notifyPreLoginListener(1009, "未检测到SIM卡");
                }
            } else {
                notifyPreLoginListener(1030, "无READ_PHONE_STATE权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PreLoginReporter.getInstance().reportError(1014, "PreInitiaStart()" + e.toString());
        }
    }
}
