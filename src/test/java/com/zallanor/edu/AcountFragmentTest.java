package com.zallanor.edu;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.login.ActLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Account tab: guest or user view, VIP status, entries. */
@RunWith(RobolectricTestRunner.class)
public class AcountFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    private MainActivity1 startOnAccountTab() {
        phone.launch();
        MainActivity1 main = (MainActivity1) phone.runUntil(MainActivity1.class, 20000);
        phone.run(1000);
        phone.tap(main.findViewById(R.id.rb_account), 1500);
        return main;
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    /** A user of the backend signed in on the phone as a login leaves it. */
    private JSONObject signIn(String nickName, long vipEnd) {
        String id = "tab-" + System.nanoTime();
        JSONObject user = new JSONObject();
        user.put("accUserId", id);
        user.put("nickName", nickName);
        user.put("token", "token-" + id);
        user.put("vipEnd", vipEnd);
        return phone.signIn(user);
    }

    @Test
    public void aGuestSeesTheGuestViewAndEntriesOpenTheLogin() {
        MyApp.userId = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity1 main = startOnAccountTab();
        assertEquals("无登录", text(R.id.acount_name));
        assertEquals("开通VIP会员", text(R.id.acount_vipopen));
        phone.tap(main.findViewById(R.id.acount_setting), 1500);
        assertTrue(phone.runUntil(ActLogin.class, 15000) instanceof ActLogin);
    }

    @Test
    public void aVipSeesTheEndDateAndOthersTheOffer() {
        long end = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        signIn("Vera", end);
        startOnAccountTab();
        assertEquals("Vera", text(R.id.acount_name));
        assertEquals("您的会员有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)), text(R.id.acount_vipinfo));
        assertEquals("续费", text(R.id.acount_vipopen));
    }

    @Test
    public void messageCentreIsEmptyWithoutMessagesAndRecommendOpens() {
        signIn("Mo", 0);
        MainActivity1 main = startOnAccountTab();
        phone.tap(main.findViewById(R.id.acount_message), 1500);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.msg_rcy);
        assertTrue(phone.texts().contains("消息中心"));
        assertEquals(0, list.getAdapter().getItemCount());
        main.onBackPressed();
        phone.run(700);
        phone.tap(main.findViewById(R.id.acount_recommend), 1500);
        assertTrue(phone.texts().contains("把我们推荐给好友，一起收听好课程"));
    }
}
