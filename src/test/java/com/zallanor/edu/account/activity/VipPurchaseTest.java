/*
 * Covers buying VIP and a paid column through the order and payment pages, checking both the
 * screens and the order the backend stores. The payment result is chosen by the test through
 * `PayTask.setNextResult` or by marking the order paid on the backend. The tests cover an unpaid
 * VIP order and a refused second payment method, a paid year card with its end date shown on the
 * Account tab, and a column ordered from a locked lesson that, once paid, cannot be bought again.
 * `waitToast` polls for a toast, since payment answers arrive after the tap.
 */
package com.zallanor.edu.account.activity;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.home.ActAd;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.media.PlayerController;
import backend.VipEndpoints;
import comment.ApiUrls;
import host.Phone;

import static com.zallanor.edu.account.activity.AccountScreens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** VIP and column purchase: CommitOrderFragment and VIPBuyFragment against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void vipOrderFromTheAccountTabStaysUnpaid() {
        JSONObject user = phone.signIn("会员甲");
        AccountScreens.startOnAccountTab(phone);
        phone.tap(R.id.acount_vip);
        phone.waitFor("VIP季卡", 5000);
        waitText(phone, R.id.vipopen_isopen, "尚未开通VIP会员");
        assertEquals("开通VIP会员", phone.text(R.id.vipopen_buy));

        phone.tap(R.id.vipopen_buy);
        // Buying before the agreement box is ticked is refused with a toast.
        assertEquals("请阅读VIP开通协议", ShadowToast.getTextOfLatestToast());
        TextView agreement = (TextView) phone.view(R.id.vipopen_vippro);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        // `run` returns the top activity, so this checks that the agreement opened in the web page
        // activity.
        assertTrue(phone.run(500) instanceof ActAd);
        assertEquals(ApiUrls.VIP_AGREEMENT, phone.top().getIntent().getStringExtra("webviewurl"));
        phone.top().finish();
        assertTrue(phone.run(300) instanceof MainActivity1);

        phone.tap(R.id.vipopen_checkbox);
        phone.tap("VIP季卡");
        phone.tap(R.id.vipopen_buy);
        phone.waitFor("选择付款方式", 5000);
        // The order number shown on the payment page is used to look up the order the backend
        // created.
        JSONObject order = VipEndpoints.of(phone.backend).order(phone.text(R.id.vipbuy_ordernum));
        assertEquals(user.getString("accUserId"), order.getString("accUserId"));
        // The season card is order type vp2 at 68.00.
        assertEquals("vp2", order.getString("orderTypeId"));
        assertEquals("VIP季卡", phone.text(R.id.vipbuy_orderinfo));
        assertEquals("￥68.00", phone.text(R.id.vipbuy_amount));

        // Alipay is checked first; its cashier answers unpaid here.
        phone.tap(R.id.vipbuy_buy);
        waitText(phone, R.id.vipbuy_buy, "重新支付");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // An unpaid result leaves the success panel hidden.
        assertFalse(phone.top().findViewById(R.id.vipbuy_buysuccess).isShown());
        // No WeChat app is installed, so a WeChat payment is refused.
        phone.tap(R.id.rb_wechat);
        phone.tap(R.id.vipbuy_buy);
        waitToast("该手机暂不支持微信支付");

        // Status 0 means the order is still unpaid after both attempts.
        assertEquals(0, VipEndpoints.of(phone.backend).order(order.getString("orderId")).getIntValue("orderStatus"));
        assertFalse(user.getLongValue("vipEnd") > System.currentTimeMillis());
        phone.tap(R.id.iv_back);
        phone.tap(R.id.iv_back);
        // Backing out twice returns to the Account tab, which still shows no VIP.
        waitText(phone, R.id.acount_vipinfo, "尚未开通VIP会员");
    }

    @Test
    public void aPaidVipOrderShowsSuccessAndTheVipEndDate() {
        phone.signIn("会员乙");
        AccountScreens.startOnAccountTab(phone);
        phone.tap(R.id.acount_vip);
        phone.tap(R.id.vipopen_checkbox);
        phone.tap("VIP年卡");
        phone.tap(R.id.vipopen_buy);
        phone.waitFor("选择付款方式", 5000);
        String orderId = phone.text(R.id.vipbuy_ordernum);

        // Only a test can arrange a paid result: the cashier answers paid and the order is
        // marked paid on the backend, as its pay notification would.
        PayTask.setNextResult("9000", "", "");
        phone.tap(R.id.vipbuy_buy);
        phone.waitFor("支付成功", 5000);
        VipEndpoints.of(phone.backend).markPaid(orderId);
        // A paid VIP order stores a nonzero trial time; the column test expects it to stay 0.
        assertTrue(CacheUtils.getLong2(RuntimeEnvironment.getApplication(), Constants.USERTRIALTIME, 0) > 0);

        phone.tap(R.id.vipbuy_buysuccessbtn);
        // The year card's end date is expected to be 365 days from now, formatted as yyyy-MM-dd.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365 * 86400000L));
        waitText(phone, R.id.acount_vipinfo, "您的会员有效期至" + end);
        phone.tap(R.id.acount_vip);
        // With VIP active the buy button offers renewal instead.
        waitText(phone, R.id.vipopen_buy, "续费VIP会员");
        assertEquals("您的会员有效期至" + end, phone.text(R.id.vipopen_isopen));
    }

    @Test
    public void aColumnIsOrderedFromALockedLessonAndBoughtOnce() {
        JSONObject user = phone.signIn("会员丙");
        phone.startMain();
        phone.tap("商务英语进阶");
        phone.tap("第2讲 商务邮件");
        phone.waitFor("商务英语进阶专栏", 5000);
        assertEquals("专栏购买", phone.text(R.id.titleName));
        // Opening a locked lesson must not start playback.
        assertEquals(PlayerController.STATE_STOP, PlayerController.getInstance(phone.top()).getPlayState());
        phone.waitFor("¥99.00", 1000);

        phone.tap(R.id.vipopen_buy);
        assertEquals("请阅读专栏购买协议", ShadowToast.getTextOfLatestToast());
        phone.tap(R.id.vipopen_checkbox);
        phone.tap(R.id.vipopen_buy);
        phone.waitFor("选择付款方式", 5000);
        assertEquals("￥99.00", phone.text(R.id.vipbuy_amount));
        String orderId = phone.text(R.id.vipbuy_ordernum);
        // This column is order type tp102 at 99.00.
        assertEquals("tp102", VipEndpoints.of(phone.backend).order(orderId).getString("orderTypeId"));

        // Paid meanwhile (a test's call): the order is no longer payable and the page closes.
        VipEndpoints.of(phone.backend).markPaid(orderId);
        phone.tap(R.id.vipbuy_buy);
        waitToast("订单已支付");
        waitText(phone, R.id.titleName, "专栏购买");
        // A column purchase does not set the trial time or extend VIP.
        assertEquals(0, CacheUtils.getLong2(RuntimeEnvironment.getApplication(), Constants.USERTRIALTIME, 0));
        assertFalse(user.getLongValue("vipEnd") > System.currentTimeMillis());
        // A bought column is not sold twice.
        phone.tap(R.id.vipopen_buy);
        // Tapping buy again on the bought column is refused.
        waitToast("您已购买该专栏");
    }

    /**
     * Polls every 100 ms for up to 5 s until the latest toast matches, then asserts, so a timeout
     * fails with both texts shown.
     */
    private void waitToast(String expected) {
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) phone.run(100);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
