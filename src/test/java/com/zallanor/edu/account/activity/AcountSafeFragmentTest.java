/*
 * Drives the account-and-security pages from the Account tab's settings through Phone, and checks
 * each change both on screen and in the backend's user JSON. SMS codes are read back with smsCode;
 * tests that expect no code ask with a zero wait and get null. tearDown clears the WeChat account
 * set on UMShareAPI so it does not carry into the next test.
 */
package com.zallanor.edu.account.activity;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.login.ActLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import host.Phone;

import static com.zallanor.edu.account.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and security: password, phone, WeChat binding, cancel notice (Settings -> 账户与安全). */
@RunWith(RobolectricTestRunner.class)
public class AcountSafeFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Goes Account tab, Settings, then the account-and-security page; each test signs in before
     * calling it.
     */
    private void openSafePage() {
        startOnAccountTab(phone);
        phone.tap(R.id.acount_setting);
        phone.tap(R.id.setting_acountsafe);
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        JSONObject user = phone.signIn("Pia");
        openSafePage();
        phone.tap(R.id.setting_acountchagepwd);
        phone.type(R.id.et_oldpwd, user.getString("password"));
        phone.tap(R.id.tv_getcode);
        // The code sent to the user's number is read back within 5 s and typed into the code
        // field.
        phone.type(R.id.et_code, phone.smsCode(user.getString("tel"), 5000));
        phone.type(R.id.et_newpwd, "fresh-pass1");
        phone.tap(R.id.btn_modifypwd_confirm);
        waitUntil(phone, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's user record holds the new password once the success toast has shown.
        assertEquals("fresh-pass1", user.getString("password"));

        // log out, then in again on the login screen with the new password
        phone.tap(R.id.iv_back);
        phone.tap(R.id.setting_logout);
        phone.tap("确定");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone.tap(R.id.acount_login);
        assertTrue(phone.runUntil(ActLogin.class, 15000) instanceof ActLogin);
        phone.type(R.id.login_phone, user.getString("tel"));
        phone.type(R.id.login_pwd, "fresh-pass1");
        phone.tap(R.id.login_login);
        phone.runUntil(MainActivity1.class, 10000);
        // Logging in with the new password must reach the main screen with the user's name on the
        // Account tab.
        waitText(phone, R.id.acount_name, "Pia");
    }

    @Test
    public void aWrongOldPasswordGetsNoCode() {
        JSONObject user = phone.signIn("Kai");
        openSafePage();
        phone.tap(R.id.setting_acountchagepwd);
        phone.type(R.id.et_oldpwd, "not-" + user.getString("password"));
        phone.tap(R.id.tv_getcode);
        phone.run(1500);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong old password must stop the request before any code is sent, and the button keeps
        // its label.
        assertNull(phone.smsCode(user.getString("tel"), 0));
        assertEquals("获取验证码", phone.text(R.id.tv_getcode));
    }

    @Test
    public void bindAPhoneWithItsCode() {
        JSONObject user = phone.addUser("Bo");
        user.put("tel", "");
        phone.signIn(user);
        openSafePage();
        phone.tap(R.id.setting_acountbind);
        phone.tap(R.id.acountsafe_boundphonenum);
        String number = Phone.newPhone();
        phone.type(R.id.bindphone_phone, number);
        phone.tap(R.id.getcode);
        String code = phone.smsCode(number, 5000);

        // Types a code that differs from the real one, whichever six digits it is, so the first
        // confirm is refused and tel stays empty.
        phone.type(R.id.etcode, code.equals("000000") ? "111111" : "000000");
        phone.tap(R.id.bindphone_confirm);
        phone.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", user.getString("tel"));

        phone.type(R.id.etcode, code);
        phone.tap(R.id.bindphone_confirm);
        waitText(phone, R.id.acountsafe_phonenum, number);
        // Once bound, the page shows the number and the phone entry can no longer be used.
        assertFalse(phone.view(R.id.acountsafe_boundphonenum).isEnabled());
        assertEquals(number, user.getString("tel"));
    }

    @Test
    public void aPhoneOfAnotherAccountCannotBeBound() {
        JSONObject other = phone.addUser("Ola");
        JSONObject user = phone.addUser("Ben");
        user.put("tel", "");
        phone.signIn(user);
        openSafePage();
        phone.tap(R.id.setting_acountbind);
        phone.tap(R.id.acountsafe_boundphonenum);
        // Tries to bind a number another account already holds; no code may be sent to it.
        phone.type(R.id.bindphone_phone, other.getString("tel"));
        phone.tap(R.id.getcode);
        phone.run(1500);
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        assertNull(phone.smsCode(other.getString("tel"), 0));
    }

    @Test
    public void changeThePhoneWithPasswordAndCode() {
        JSONObject user = phone.signIn("Cy");
        openSafePage();
        phone.tap(R.id.setting_acountchagephone);
        String number = Phone.newPhone();
        phone.type(R.id.et_newphone, number);
        phone.type(R.id.et_oldpwd, user.getString("password"));
        phone.tap(R.id.tv_getcode);
        // The code goes to the new number, not to the old one.
        phone.type(R.id.et_code, phone.smsCode(number, 5000));
        phone.tap(R.id.btn_modifypwd_confirm);
        waitUntil(phone, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(number, user.getString("tel"));

        // The binding page must now show the new number from the updated account.
        phone.tap(R.id.setting_acountbind);
        waitText(phone, R.id.acountsafe_phonenum, number);
    }

    @Test
    public void bindAndUnbindWeChat() {
        JSONObject user = phone.signIn("Wei");
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-" + user.getString("accUserId"));
        account.put("unionid", "union-1");
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, account);
        openSafePage();
        phone.tap(R.id.setting_acountbind);
        phone.tap(R.id.acountsafe_boundweichat);
        waitText(phone, R.id.acountsafe_weichat, "已绑定");
        assertEquals("wx-" + user.getString("accUserId"), user.getString("openId"));

        // QQ is refused while WeChat is bound
        phone.tap(R.id.acountsafe_boundqq);
        assertEquals("已绑定其他三方,不可操作", ShadowToast.getTextOfLatestToast());

        phone.tap(R.id.acountsafe_boundweichat);
        phone.tap("解绑");
        phone.tap("确认");
        waitText(phone, R.id.acountsafe_weichat, "去绑定");
        assertEquals(2, user.getIntValue("thirdBind"));
    }

    @Test
    public void cancellingTheAccountOnlyShowsTheNotice() {
        JSONObject user = phone.signIn("Nia");
        openSafePage();
        phone.tap(R.id.setting_acountcancel);
        assertEquals("暂不支持注销账户", ShadowToast.getTextOfLatestToast());
        // The notice is the only effect: the user is still in the backend.
        assertTrue(phone.backend.users.containsKey(user.getString("accUserId")));
    }
}
