/*
 * Runs the app's login flows under Robolectric against the host's fake backend. They cover the
 * one-key attempt that falls through to ActLogin, a permission request cut short, registration
 * with a texted code, refused codes and passwords, third-party login through stubbed share
 * accounts, password reset and the privacy link. Each test builds a new Phone, starts logged out
 * and, through openLogin, reaches ActLogin from the Account tab. Static state that tests change
 * (the user id, the stub share accounts and the code lifetime) is reset in setUp and tearDown, so
 * one test's changes do not reach the next. Screens are awaited with runUntil, capped at ten
 * seconds.
 */
package com.zallanor.edu.login;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.account.activity.AccountScreens;
import com.zallanor.edu.home.ActAd;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import backend.LoginEndpoints;
import com.sdk.base.module.permission.PermissionCallback;
import com.sdk.base.module.permission.PermissionRequester;
import comment.ApiUrls;
import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        MyApp.userId = null; // a new process starts logged out
        // Granted before each test, so the flows run with the phone-state permission already
        // present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Clears the stub accounts that two tests set for WEIXIN and QQ. It also returns the code
        // lifetime to five minutes, which the expired-code test sets to 0.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, null);
        LoginEndpoints.codeLifetimeMillis = 5 * 60 * 1000L;
    }

    /** Issue 10: the one-key attempt ends in the SDK's code for a missing app id, then the password login opens. */
    @Test
    public void oneKeyLoginEndsInItsFailureCodeAndOpensThePasswordLogin() {
        ShadowLog.clear();
        Activity top = openLogin();
        assertTrue(top instanceof ActLogin);
        boolean failed = false;
        // Scans every LoginReporter log line; one line starting with the failure text and code
        // 1016 is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginReporter")) failed |= item.msg.startsWith("login failed 1016");
        assertTrue(failed);
        // No dialog is left open: either none was shown or the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The SDK's permission request cut short (empty answer arrays) reports the permission refused. */
    @Test
    public void interruptedPermissionRequestReportsRefused() {
        List<String> denied = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        PermissionRequester requester = new PermissionRequester(RuntimeEnvironment.getApplication());
        requester.setPermissions(Manifest.permission.CAMERA);
        requester.setCallback(new PermissionCallback() {
            @Override
            public void onDenied(List<String> list) {
                denied.addAll(list);
            }

            @Override
            public void onGranted(List<String> list) {
                granted.addAll(list);
            }
        });
        // The request starts a helper activity, which phone.start then creates so that its result
        // method can be called.
        requester.requestPermissions();
        Activity dialog = phone.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Request code 1 comes back with empty permission and result arrays. The requested CAMERA
        // must then be reported denied, and nothing granted.
        dialog.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), denied);
        assertTrue(granted.isEmpty());
    }

    @Test
    public void registerThenLogInShowsTheUserOnTheAccountTab() {
        openLogin();
        // A number not yet in the backend, so registration creates a new user.
        String number = Phone.newPhone();
        phone.tap(R.id.login_regist);
        assertTrue(phone.top() instanceof ActRegist);
        phone.type(R.id.regist_username, "Lin");
        phone.type(R.id.regist_phone, number);
        phone.tap(R.id.regist_getcode);
        // smsCode waits up to 5000 ms for the code the backend texted to this number.
        phone.type(R.id.regist_etcode, phone.smsCode(number, 5000));
        phone.type(R.id.regist_etpwd, "secret88");
        phone.tap(R.id.regist_confirm);

        assertTrue(waitFor(ActLogin.class) instanceof ActLogin);
        // After registration, ActLogin opens with the new number and password already filled in.
        assertEquals(number, phone.text(R.id.login_phone));
        assertEquals("secret88", phone.text(R.id.login_pwd));
        phone.tap(R.id.login_login);

        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        // The backend's record for the number supplies the id and token that the app must have
        // stored in MyApp.userId and the cache.
        JSONObject user = LoginEndpoints.byPhone(phone.backend, number);
        String id = user.getString("accUserId");
        assertEquals(id, MyApp.userId);
        assertEquals(id, CacheUtils.getString(phone.top(), Constants.KEY_UID));
        assertEquals(user.getString("token"), CacheUtils.getString(phone.top(), Constants.TOKEN));
        assertTrue(CacheUtils.getString(phone.top(), Constants.USERINFO).contains("\"nickName\":\"Lin\""));
        phone.run(500);
        // The account tab shows the nickname; if it does not, the failure message lists every text
        // on screen.
        assertTrue(phone.texts().toString(), phone.texts().contains("Lin"));
    }

    @Test
    public void wrongCodeExpiredCodeAndWrongPasswordAreRefusedWithTheServersMessage() {
        openLogin();
        String number = Phone.newPhone();
        phone.tap(R.id.login_regist);
        phone.type(R.id.regist_username, "Kai");
        phone.type(R.id.regist_phone, number);
        phone.tap(R.id.regist_getcode);
        String code = phone.smsCode(number, 5000);
        phone.type(R.id.regist_etpwd, "secret88");
        // Any code other than the real one is refused. 111111 is used only when the real code
        // happens to be 000000.
        phone.type(R.id.regist_etcode, code.equals("000000") ? "111111" : "000000");
        phone.tap(R.id.regist_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // A lifetime of 0 makes the real code expired when it is checked, so no user is created
        // and the register screen stays open.
        LoginEndpoints.codeLifetimeMillis = 0;
        phone.type(R.id.regist_etcode, code);
        phone.tap(R.id.regist_confirm);
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof ActRegist);
        assertEquals(null, LoginEndpoints.byPhone(phone.backend, number));

        phone.tap(R.id.iv_back);
        waitFor(ActLogin.class);
        // addUser puts a user straight into the backend, with tel and password fields.
        JSONObject user = phone.addUser("Mei");
        phone.type(R.id.login_phone, user.getString("tel"));
        phone.type(R.id.login_pwd, "wrong123");
        phone.tap(R.id.login_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof ActLogin);
        // A refused password leaves the user id null.
        assertEquals(null, MyApp.userId);
    }

    @Test
    public void loginChecksStopBeforeTheRequest() {
        openLogin();
        phone.tap(R.id.login_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.type(R.id.login_phone, "1380000");
        phone.type(R.id.login_pwd, "whatever1");
        // The shown-toast count is noted, so the next tap can be checked for adding no toast.
        int toasts = ShadowToast.shownToastCount();
        phone.tap(R.id.login_login);
        assertEquals(toasts, ShadowToast.shownToastCount()); // a bad number only shakes the field
        // A valid new number with an empty password gives the password toast, and ActLogin stays
        // on top.
        phone.type(R.id.login_phone, Phone.newPhone());
        phone.type(R.id.login_pwd, "");
        phone.tap(R.id.login_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof ActLogin);
    }

    @Test
    public void weChatLoginMakesAnAccountAndQqLoginFindsTheBoundOne() {
        Map<String, String> weChat = new HashMap<>();
        // A nanoTime openid matches no existing account, so the login must create one.
        weChat.put("openid", "wx-" + System.nanoTime());
        weChat.put("unionid", "un-1");
        weChat.put("name", "Wei");
        weChat.put("gender", "女");
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, weChat);
        openLogin();
        phone.tap(R.id.login_weixin);
        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        JSONObject made = phone.backend.users.get(MyApp.userId);
        assertEquals(weChat.get("openid"), made.getString("openId"));
        // The created record carries the WEIXIN openid, thirdType 1, and sex 0 derived from the
        // gender field.
        assertEquals(1, made.getIntValue("thirdType"));
        assertEquals(0, made.getIntValue("sex"));
        phone.run(500);
        assertTrue(phone.texts().contains("Wei"));

        // A user bound to a QQ openid, with thirdType 2 and thirdBind 1 set on the backend record.
        JSONObject bound = phone.addUser("Qiu");
        bound.put("openId", "qq-" + System.nanoTime());
        bound.put("thirdType", 2);
        bound.put("thirdBind", 1);
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", bound.getString("openId"));
        qq.put("name", "another name");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, qq);
        // The user count before the QQ login must not grow, because the bound account is found
        // instead of a new one being made.
        int users = phone.backend.users.size();
        // Tapping the account tab's login entry while logged in leads back to ActLogin.
        phone.tap(R.id.acount_login);
        waitFor(ActLogin.class);
        phone.tap(R.id.login_qq);
        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        assertEquals(bound.getString("accUserId"), MyApp.userId);
        assertEquals(users, phone.backend.users.size());
        phone.run(500);
        // The account tab shows the bound user's name, not the name in the QQ account map.
        assertTrue(phone.texts().contains("Qiu"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        JSONObject user = phone.addUser("Yun");
        String number = user.getString("tel");
        // addUser returns the backend's own record, so its password field reflects the reset.
        String old = user.getString("password");
        openLogin();
        phone.tap(R.id.login_forgetpwd);
        assertTrue(phone.top() instanceof ActForgetPwd);
        phone.type(R.id.et_phone, number);
        phone.tap(R.id.tv_getcode);
        phone.type(R.id.et_code, phone.smsCode(number, 5000));
        phone.type(R.id.et_newpwd, "newpass2");
        phone.tap(R.id.btn_forgetpwd_confirm);
        assertTrue(waitFor(ActLogin.class) instanceof ActLogin);
        assertEquals("newpass2", user.getString("password"));

        // After the reset, the old password is refused and the new one logs in as the same user.
        phone.type(R.id.login_phone, number);
        phone.type(R.id.login_pwd, old);
        phone.tap(R.id.login_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        phone.type(R.id.login_pwd, "newpass2");
        phone.tap(R.id.login_login);
        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        assertEquals(user.getString("accUserId"), MyApp.userId);
    }

    @Test
    public void privacyLinkOpensThePageTheBackendServes() throws Exception {
        openLogin();
        TextView link = (TextView) phone.top().findViewById(R.id.login_third_priv);
        // The first ClickableSpan in the privacy text is clicked directly, as a tap on it would.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        ActAd page = (ActAd) waitFor(ActAd.class);
        WebView web = (WebView) page.findViewById(R.id.ad_webview);
        // ActAd's WebView must have loaded exactly the privacy policy URL.
        assertEquals(ApiUrls.PRIVACY_POLICY, shadowOf(web).getLastLoadedUrl());
        // The same URL is fetched over HTTP to check that the backend serves an HTML page
        // containing the policy title.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.PRIVACY_POLICY).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        // The start-of-input delimiter makes Scanner return the whole body as one token.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("隐私权政策"));
    }

    /** From the start to the Account tab, then its login entry: the one-key attempt, then ActLogin. */
    private Activity openLogin() {
        // Opens the app on the Account tab, then taps its login entry.
        AccountScreens.startOnAccountTab(phone);
        phone.tap(R.id.acount_login);
        return waitFor(ActLogin.class);
    }

    private Activity waitFor(Class<? extends Activity> screen) {
        // Runs the phone until an activity of the given class is on top, for at most 10000 ms.
        return phone.runUntil(screen, 10000);
    }
}
