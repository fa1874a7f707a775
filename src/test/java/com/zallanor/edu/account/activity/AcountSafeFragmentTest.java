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

    private void openSafePage() {
        startOnAccountTab(phone);
        tap(phone, R.id.acount_setting);
        tap(phone, R.id.setting_acountsafe);
    }

    private boolean smsSentTo(String number) {
        synchronized (phone.backend.log) {
            for (String line : phone.backend.log) if (line.startsWith("[sms " + number + "]")) return true;
        }
        return false;
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        JSONObject user = signIn(phone, "Pia", true);
        openSafePage();
        tap(phone, R.id.setting_acountchagepwd);
        type(phone, R.id.et_oldpwd, user.getString("password"));
        tap(phone, R.id.tv_getcode);
        type(phone, R.id.et_code, smsCode(phone, user.getString("tel")));
        type(phone, R.id.et_newpwd, "fresh-pass1");
        tap(phone, R.id.btn_modifypwd_confirm);
        waitUntil(phone, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fresh-pass1", user.getString("password"));

        // log out, then in again on the login screen with the new password
        tap(phone, R.id.iv_back);
        tap(phone, R.id.setting_logout);
        phone.tap("确定");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tap(phone, R.id.acount_login);
        assertTrue(phone.runUntil(ActLogin.class, 15000) instanceof ActLogin);
        type(phone, R.id.login_phone, user.getString("tel"));
        type(phone, R.id.login_pwd, "fresh-pass1");
        tap(phone, R.id.login_login);
        phone.runUntil(MainActivity1.class, 10000);
        waitText(phone, R.id.acount_name, "Pia");
    }

    @Test
    public void aWrongOldPasswordGetsNoCode() {
        JSONObject user = signIn(phone, "Kai", true);
        openSafePage();
        tap(phone, R.id.setting_acountchagepwd);
        type(phone, R.id.et_oldpwd, "not-" + user.getString("password"));
        tap(phone, R.id.tv_getcode);
        phone.run(1500);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(smsSentTo(user.getString("tel")));
        assertEquals("获取验证码", text(phone, R.id.tv_getcode));
    }

    @Test
    public void bindAPhoneWithItsCode() {
        JSONObject user = signIn(phone, "Bo", false);
        openSafePage();
        tap(phone, R.id.setting_acountbind);
        tap(phone, R.id.acountsafe_boundphonenum);
        String number = newPhone();
        type(phone, R.id.bindphone_phone, number);
        tap(phone, R.id.getcode);
        String code = smsCode(phone, number);

        type(phone, R.id.etcode, code.equals("000000") ? "111111" : "000000");
        tap(phone, R.id.bindphone_confirm);
        phone.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", user.getString("tel"));

        type(phone, R.id.etcode, code);
        tap(phone, R.id.bindphone_confirm);
        waitText(phone, R.id.acountsafe_phonenum, number);
        assertFalse(view(phone, R.id.acountsafe_boundphonenum).isEnabled());
        assertEquals(number, user.getString("tel"));
    }

    @Test
    public void aPhoneOfAnotherAccountCannotBeBound() {
        JSONObject other = signIn(phone, "Ola", true);
        signIn(phone, "Ben", false);
        openSafePage();
        tap(phone, R.id.setting_acountbind);
        tap(phone, R.id.acountsafe_boundphonenum);
        type(phone, R.id.bindphone_phone, other.getString("tel"));
        tap(phone, R.id.getcode);
        phone.run(1500);
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(smsSentTo(other.getString("tel")));
    }

    @Test
    public void changeThePhoneWithPasswordAndCode() {
        JSONObject user = signIn(phone, "Cy", true);
        openSafePage();
        tap(phone, R.id.setting_acountchagephone);
        String number = newPhone();
        type(phone, R.id.et_newphone, number);
        type(phone, R.id.et_oldpwd, user.getString("password"));
        tap(phone, R.id.tv_getcode);
        type(phone, R.id.et_code, smsCode(phone, number));
        tap(phone, R.id.btn_modifypwd_confirm);
        waitUntil(phone, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(number, user.getString("tel"));

        tap(phone, R.id.setting_acountbind);
        waitText(phone, R.id.acountsafe_phonenum, number);
    }

    @Test
    public void bindAndUnbindWeChat() {
        JSONObject user = signIn(phone, "Wei", true);
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-" + user.getString("accUserId"));
        account.put("unionid", "union-1");
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, account);
        openSafePage();
        tap(phone, R.id.setting_acountbind);
        tap(phone, R.id.acountsafe_boundweichat);
        waitText(phone, R.id.acountsafe_weichat, "已绑定");
        assertEquals("wx-" + user.getString("accUserId"), user.getString("openId"));

        // QQ is refused while WeChat is bound
        tap(phone, R.id.acountsafe_boundqq);
        assertEquals("已绑定其他三方,不可操作", ShadowToast.getTextOfLatestToast());

        tap(phone, R.id.acountsafe_boundweichat);
        phone.tap("解绑");
        phone.tap("确认");
        waitText(phone, R.id.acountsafe_weichat, "去绑定");
        assertEquals(2, user.getIntValue("thirdBind"));
    }

    @Test
    public void cancellingTheAccountOnlyShowsTheNotice() {
        JSONObject user = signIn(phone, "Nia", true);
        openSafePage();
        tap(phone, R.id.setting_acountcancel);
        assertEquals("暂不支持注销账户", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.backend.users.containsKey(user.getString("accUserId")));
    }
}
