/*
 * Tests the liked-lessons list on the Account tab: its order and playback, and how failed
 * load-more and refresh requests end their spinners without losing a page. The second test appends
 * 21 copies of the first seeded lesson to the shared seed and trims the list back to its counted
 * size in finally.
 */
package com.zallanor.edu.account.activity;

import static com.zallanor.edu.home.Screens.drag;
import static com.zallanor.edu.home.Screens.spinning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.R;
import com.zallanor.edu.study.activity.CourseScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.player.AudioPlayerManager;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class AcountPraiseFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void myLikesListTheLikedLessonsLatestFirstAndPlayOne() {
        JSONObject user = phone.signIn("学员");
        user.put("praisedTimetables", new JSONArray());
        // c101-1 is liked first and c105-2 last; the list must show the later like above 第1讲
        // 问候与介绍.
        user.getJSONArray("praisedTimetables").add("c101-1");
        user.getJSONArray("praisedTimetables").add("c105-2");
        phone.startMain();
        phone.tap(phone.view(R.id.rb_account), 1000);
        phone.tap(phone.view(R.id.acount_concern), 2000);
        List<String> likes = CourseScreens.texts(phone);
        int latest = likes.indexOf("第2讲 眼妆 眼妆的要点");
        assertTrue(likes.toString(), latest >= 0 && latest < likes.indexOf("第1讲 问候与介绍 问候与介绍的要点"));
        CourseScreens.tap(phone, "第1讲 问候与介绍 问候与介绍的要点", 2000);
        assertEquals("c101-1", AudioPlayerManager.getInstance().getCurrentAudio().getTimetableId());
    }

    /** A load-more while offline and a refresh the server refuses end their spinners; no page is skipped. */
    @Test
    public void failedLoadsEndTheSpinnerAndTheNextLoadMoreGetsTheSkippedPage() {
        JSONArray lessons = phone.backend.seed.getJSONArray("timetables");
        int seeded = lessons.size();
        JSONObject user = phone.signIn("学员");
        user.put("praisedTimetables", new JSONArray());
        try {
            // 21 liked lessons are one more than the first page: the list loads 20, and a
            // load-more brings the 21st.
            for (int i = 1; i <= 21; i++) {
                JSONObject extra = (JSONObject) lessons.getJSONObject(0).clone();
                extra.put("timetableId", "c101-x" + i);
                lessons.add(extra);
                user.getJSONArray("praisedTimetables").add("c101-x" + i);
            }
            phone.startMain();
            phone.tap(phone.view(R.id.rb_account), 1000);
            phone.tap(phone.view(R.id.acount_concern), 2000);
            ViewGroup pull = phone.page().findViewById(R.id.mrl);
            RecyclerView list = pull.findViewById(R.id.rcy);
            // Waits until the adapter exists and holds the first page of 20 rows.
            assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 5000));

            ConnectivityManager network = (ConnectivityManager) phone.top().getSystemService("connectivity");
            NetworkInfo online = network.getActiveNetworkInfo();
            // With no active network, scrolling to the last loaded row and dragging up asks for
            // more; that request must end its spinner without adding rows.
            shadowOf(network).setActiveNetworkInfo(null);
            list.scrollToPosition(19);
            phone.run(300);
            drag(pull, -400);
            phone.run(300);
            assertFalse(spinning(pull));
            shadowOf(network).setActiveNetworkInfo(online);
            // Back online, the next load-more must fetch the page the failed one did not get,
            // giving 21 rows.
            drag(pull, -400);
            assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 21, 5000));

            // Removing the user from the backend makes the refresh fail; the 请先登录 toast must show
            // and the spinner must stop.
            phone.backend.users.remove(user.getString("accUserId"));
            list.scrollToPosition(0);
            phone.run(800);
            drag(pull, 400);
            assertTrue(phone.runUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertFalse(spinning(pull));
        } finally {
            while (lessons.size() > seeded) lessons.remove(lessons.size() - 1);
        }
    }
}
