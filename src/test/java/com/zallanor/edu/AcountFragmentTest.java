/*
 * Tests the Account tab through Phone: the guest view's placeholder name and VIP offer, a VIP
 * user's end date and renewal label, and the message centre and recommend entries. Each test gets
 * a fresh Phone in setUp and reaches the tab through AccountScreens.startOnAccountTab.
 */
package com.zallanor.edu;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import host.Phone;

import static com.zallanor.edu.account.activity.AccountScreens.startOnAccountTab;
import static com.zallanor.edu.account.activity.AccountScreens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Account tab: guest or user view, VIP status, entries. */
@RunWith(RobolectricTestRunner.class)
public class AcountFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void aGuestSeesTheGuestView() {
        startOnAccountTab(phone);
        assertEquals("无登录", phone.text(R.id.acount_name));
        assertEquals("开通VIP会员", phone.text(R.id.acount_vipopen));
    }

    @Test
    public void aVipSeesTheEndDateAndOthersTheOffer() {
        // The VIP end is set 30 days ahead (30 × 24 × 3600 × 1000 ms), so it lies in the future;
        // the expected label formats that same instant as yyyy-MM-dd in the default time zone.
        long end = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        JSONObject user = phone.addUser("Vera");
        user.put("vipEnd", end);
        phone.signIn(user);
        startOnAccountTab(phone);
        waitText(phone, R.id.acount_vipinfo, "您的会员有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)));
        assertEquals("Vera", phone.text(R.id.acount_name));
        assertEquals("续费", phone.text(R.id.acount_vipopen));
    }

    @Test
    public void messageCentreIsEmptyWithoutMessagesAndRecommendOpens() {
        phone.signIn("Mo");
        MainActivity1 main = startOnAccountTab(phone);
        phone.tap(main.findViewById(R.id.acount_message), 1500);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.msg_rcy);
        assertTrue(phone.texts().contains("消息中心"));
        assertEquals(0, list.getAdapter().getItemCount());
        // Back closes the message centre; the 700 ms run lets the page finish closing before the
        // recommend entry is tapped.
        main.onBackPressed();
        phone.run(700);
        phone.tap(main.findViewById(R.id.acount_recommend), 1500);
        assertTrue(phone.texts().contains("把我们推荐给好友，一起收听好课程"));
    }
}
