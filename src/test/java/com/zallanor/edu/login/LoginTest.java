package com.zallanor.edu.login;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.LoginEndpoints;
import comment.ApiUrls;
import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        MyApp.userId = null; // a new process starts logged out
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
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
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginReporter")) failed |= item.msg.startsWith("login failed 1016");
        assertTrue(failed);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerThenLogInShowsTheUserOnTheAccountTab() {
        openLogin();
        String number = newNumber();
        tap(R.id.login_regist);
        assertTrue(phone.top() instanceof ActRegist);
        type(R.id.regist_username, "Lin");
        type(R.id.regist_phone, number);
        tap(R.id.regist_getcode);
        type(R.id.regist_etcode, smsCode(number));
        type(R.id.regist_etpwd, "secret88");
        tap(R.id.regist_confirm);

        assertTrue(waitFor(ActLogin.class) instanceof ActLogin);
        assertEquals(number, text(R.id.login_phone));
        assertEquals("secret88", text(R.id.login_pwd));
        tap(R.id.login_login);

        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        JSONObject user = LoginEndpoints.byPhone(phone.backend, number);
        String id = user.getString("accUserId");
        assertEquals(id, MyApp.userId);
        assertEquals(id, CacheUtils.getString(phone.top(), Constants.KEY_UID));
        assertEquals(user.getString("token"), CacheUtils.getString(phone.top(), Constants.TOKEN));
        assertTrue(CacheUtils.getString(phone.top(), Constants.USERINFO).contains("\"nickName\":\"Lin\""));
        phone.run(500);
        assertTrue(phone.texts().toString(), phone.texts().contains("Lin"));
    }

    @Test
    public void wrongCodeExpiredCodeAndWrongPasswordAreRefusedWithTheServersMessage() {
        openLogin();
        String number = newNumber();
        tap(R.id.login_regist);
        type(R.id.regist_username, "Kai");
        type(R.id.regist_phone, number);
        tap(R.id.regist_getcode);
        String code = smsCode(number);
        type(R.id.regist_etpwd, "secret88");
        type(R.id.regist_etcode, code.equals("000000") ? "111111" : "000000");
        tap(R.id.regist_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        LoginEndpoints.codeLifetimeMillis = 0;
        type(R.id.regist_etcode, code);
        tap(R.id.regist_confirm);
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof ActRegist);
        assertEquals(null, LoginEndpoints.byPhone(phone.backend, number));

        tap(R.id.iv_back);
        waitFor(ActLogin.class);
        JSONObject user = addUser("Mei", "right123");
        type(R.id.login_phone, user.getString("tel"));
        type(R.id.login_pwd, "wrong123");
        tap(R.id.login_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof ActLogin);
        assertEquals(null, MyApp.userId);
    }

    @Test
    public void loginChecksStopBeforeTheRequest() {
        openLogin();
        tap(R.id.login_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.login_phone, "1380000");
        type(R.id.login_pwd, "whatever1");
        int toasts = ShadowToast.shownToastCount();
        tap(R.id.login_login);
        assertEquals(toasts, ShadowToast.shownToastCount()); // a bad number only shakes the field
        type(R.id.login_phone, newNumber());
        type(R.id.login_pwd, "");
        tap(R.id.login_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof ActLogin);
    }

    @Test
    public void weChatLoginMakesAnAccountAndQqLoginFindsTheBoundOne() {
        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "wx-" + System.nanoTime());
        weChat.put("unionid", "un-1");
        weChat.put("name", "Wei");
        weChat.put("gender", "女");
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, weChat);
        openLogin();
        tap(R.id.login_weixin);
        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        JSONObject made = phone.backend.users.get(MyApp.userId);
        assertEquals(weChat.get("openid"), made.getString("openId"));
        assertEquals(1, made.getIntValue("thirdType"));
        assertEquals(0, made.getIntValue("sex"));
        phone.run(500);
        assertTrue(phone.texts().contains("Wei"));

        JSONObject bound = addUser("Qiu", "pass1234");
        bound.put("openId", "qq-" + System.nanoTime());
        bound.put("thirdType", 2);
        bound.put("thirdBind", 1);
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", bound.getString("openId"));
        qq.put("name", "another name");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, qq);
        int users = phone.backend.users.size();
        tap(R.id.acount_login);
        waitFor(ActLogin.class);
        tap(R.id.login_qq);
        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        assertEquals(bound.getString("accUserId"), MyApp.userId);
        assertEquals(users, phone.backend.users.size());
        phone.run(500);
        assertTrue(phone.texts().contains("Qiu"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        JSONObject user = addUser("Yun", "oldpass1");
        String number = user.getString("tel");
        openLogin();
        tap(R.id.login_forgetpwd);
        assertTrue(phone.top() instanceof ActForgetPwd);
        type(R.id.et_phone, number);
        tap(R.id.tv_getcode);
        type(R.id.et_code, smsCode(number));
        type(R.id.et_newpwd, "newpass2");
        tap(R.id.btn_forgetpwd_confirm);
        assertTrue(waitFor(ActLogin.class) instanceof ActLogin);
        assertEquals("newpass2", user.getString("password"));

        type(R.id.login_phone, number);
        type(R.id.login_pwd, "oldpass1");
        tap(R.id.login_login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(R.id.login_pwd, "newpass2");
        tap(R.id.login_login);
        assertTrue(waitFor(MainActivity1.class) instanceof MainActivity1);
        assertEquals(user.getString("accUserId"), MyApp.userId);
    }

    @Test
    public void privacyLinkOpensThePageTheBackendServes() throws Exception {
        openLogin();
        TextView link = (TextView) phone.top().findViewById(R.id.login_third_priv);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        ActAd page = (ActAd) waitFor(ActAd.class);
        WebView web = (WebView) page.findViewById(R.id.ad_webview);
        assertEquals(ApiUrls.PRIVACY_POLICY, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.PRIVACY_POLICY).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("隐私权政策"));
    }

    /** From the start to the Account tab, then its login entry: the one-key attempt, then ActLogin. */
    private Activity openLogin() {
        phone.launch();
        phone.runUntil(MainActivity1.class, 20000);
        phone.run(1000);
        tap(R.id.rb_account);
        tap(R.id.acount_login);
        return waitFor(ActLogin.class);
    }

    private JSONObject addUser(String nickName, String password) {
        String id = "login-" + System.nanoTime();
        JSONObject user = new JSONObject();
        user.put("accUserId", id);
        user.put("tel", newNumber());
        user.put("nickName", nickName);
        user.put("password", password);
        phone.backend.users.put(id, user);
        return user;
    }

    private static String newNumber() {
        return String.format("137%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** The code in the last SMS the backend sent to this number. */
    private String smsCode(String number) {
        List<String> log = phone.backend.log;
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                Matcher m = Pattern.compile("^\\[sms " + number + "\\] \\D*(\\d{6})").matcher(log.get(i));
                if (m.find()) return m.group(1);
            }
        }
        throw new AssertionError("no SMS to " + number + " in " + log);
    }

    private Activity waitFor(Class<? extends Activity> screen) {
        return phone.runUntil(screen, 10000);
    }

    private View view(int id) {
        View v = phone.top().findViewById(id);
        assertNotNull("no view " + id + " on " + phone.top(), v);
        return v;
    }

    private void tap(int id) {
        phone.tap(view(id), 800);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
