/*
 * Checks the help page's questions and answers and the feedback form's checks, then that a valid
 * submission is stored on the backend for the signed-in user. The form is tried in order with no
 * content, with content cut at 300 characters, with a short phone number, without a signed-in user
 * id, and finally complete. Each rejection is read from the latest toast, and success shows as the
 * form closing and a 反馈成功 toast.
 */
package com.zallanor.edu.account.activity;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.VipEndpoints;
import host.Phone;

import static com.zallanor.edu.account.activity.AccountScreens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Help and feedback: the questions from res/raw/feedback.json and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void helpIsReadAndFeedbackIsSentAndStored() {
        JSONObject user = phone.signIn("反馈者");
        AccountScreens.startOnAccountTab(phone);
        phone.tap(R.id.my_feedback);
        phone.waitFor("下载与缓存", 3000);
        phone.tap("如何设置倍速播放和定时关闭？");
        waitText(phone, R.id.feedback_title, "如何设置倍速播放和定时关闭？");
        // Opening a question shows its title and the start of its answer on a detail page.
        assertTrue(phone.text(R.id.feedback_detail).startsWith("在播放页面点击“倍速”"));
        phone.tap(R.id.iv_back);

        phone.tap("反馈");
        phone.waitFor("提交", 3000);
        phone.tap("提交");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Typing past 300 characters is cut back to 300.
        char[] long300 = new char[300];
        Arrays.fill(long300, '好');
        EditText content = (EditText) phone.view(R.id.addfeedback_content);
        content.setText(new String(long300));
        content.setSelection(300);
        // Appending at the end and inserting in the middle (below) must both leave the same 300
        // characters.
        content.getText().append('多');
        assertEquals(new String(long300), content.getText().toString());
        content.setSelection(10);
        content.getText().insert(10, "多");
        assertEquals(new String(long300), content.getText().toString());
        // The counter shows the current length over the limit.
        assertEquals("300/300", phone.text(R.id.feedback_xianzhi));
        // Seven digits is too short for a mobile number, so submission is refused.
        phone.type(R.id.addfeedback_phone, "1380000");
        phone.tap("提交");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.type(R.id.addfeedback_phone, "13800138000");
        phone.type(R.id.addfeedback_email, "fan@example.com");
        // Clearing the global user id makes the form act as signed out; it is restored before the
        // real submission.
        MyApp.userId = null;
        phone.tap("提交");
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        MyApp.userId = user.getString("accUserId");
        phone.tap("提交");
        // Polls every 100 ms for up to 5 s until the submit button is gone, which means the form
        // has closed.
        long end = System.currentTimeMillis() + 5000;
        while (Phone.find(phone.root(), "提交") != null && System.currentTimeMillis() < end) phone.run(100);
        assertEquals(null, Phone.find(phone.root(), "提交"));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

        List<JSONObject> stored = VipEndpoints.of(phone.backend).feedback();
        // The newest stored entry is the one just sent.
        JSONObject last = stored.get(stored.size() - 1);
        assertEquals(user.getString("accUserId"), last.getString("accUserId"));
        assertEquals(new String(long300), last.getString("feedbackContent"));
        assertEquals("13800138000", last.getString("feedbackMobile"));
        assertEquals("fan@example.com", last.getString("feedbackEmail"));
    }
}
