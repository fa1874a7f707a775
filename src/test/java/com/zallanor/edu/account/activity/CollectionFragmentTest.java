/*
 * Checks that collecting a course from its detail page adds it to My collections, and that
 * uncollecting it there removes it from the list. Each test drives the app through a new `Phone`
 * and reads the result both on screen and in the user object `signIn` returns. The second test
 * seeds 21 collected copies of a course, so a page of 20 plus a load-more of one can be checked
 * when the list reloads after a collect change.
 */
package com.zallanor.edu.account.activity;

import static com.zallanor.edu.home.Screens.drag;
import static com.zallanor.edu.home.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.List;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void aCollectedCourseShowsInMyCollectionsUntilItIsRemoved() {
        // The returned user object is read again after the taps, so the assertion below expects it
        // to track what the backend stores for this user.
        JSONObject user = phone.signIn("学员");
        phone.startMain();
        CourseScreens.tap(phone, "零基础英语口语", 3000);
        phone.tap(phone.view(R.id.coursedetail_addcourse), 1500);
        // The detail page's collect button label becomes 已收藏 once the tap succeeds, which is how
        // collecting is detected here.
        assertTrue(CourseScreens.texts(phone).contains("已收藏"));
        phone.top().onBackPressed();
        phone.run(500);
        phone.tap(phone.view(R.id.rb_account), 1000);
        phone.tap(phone.view(R.id.acount_collection), 2000);
        List<String> collection = CourseScreens.texts(phone);
        // The list's texts go into the failure message so a mismatch shows what the page actually
        // held.
        assertTrue(collection.toString(), collection.contains("我的收藏") && collection.contains("零基础英语口语"));

        // Opened from My collections, the course shows as collected; removing it there empties
        // the list below (it reloads on the collect event).
        CourseScreens.tap(phone, "零基础英语口语", 3000);
        assertTrue(CourseScreens.texts(phone).contains("已收藏"));
        phone.tap(phone.view(R.id.coursedetail_addcourse), 1500);
        assertTrue(CourseScreens.texts(phone).contains("收藏课程"));
        // The uncollect must also clear the stored list, not just the button label.
        assertEquals(0, user.getJSONArray("collections").size());
        phone.top().onBackPressed();
        phone.run(500);
        collection = CourseScreens.texts(phone);
        // Backing out of the detail page returns to My collections, which must already have
        // reloaded without the course.
        assertTrue(collection.toString(), collection.contains("我的收藏") && !collection.contains("零基础英语口语"));
    }

    /** After a load-more, the reload on a collect change shows page 1 alone, not after the old rows. */
    @Test
    public void aCollectChangeAfterLoadMoreReloadsTheFirstPageInPlace() {
        JSONArray courses = phone.backend.seed.getJSONArray("courses");
        int seeded = courses.size();
        JSONObject user = phone.signIn("学员");
        // Starts from an empty collection list so exactly the 21 copies below are collected.
        user.put("collections", new JSONArray());
        try {
            for (int i = 1; i <= 21; i++) {
                // Each copy clones the first seeded course and gets its own id and name, so it
                // renders as an ordinary course row and can be told apart.
                JSONObject kept = (JSONObject) courses.getJSONObject(0).clone();
                kept.put("courseId", "kept" + i);
                kept.put("courseName", "收藏课" + i);
                courses.add(kept);
                user.getJSONArray("collections").add("kept" + i);
            }
            phone.startMain();
            phone.tap(phone.view(R.id.rb_account), 1000);
            phone.tap(phone.view(R.id.acount_collection), 2000);
            // The pull layout holds the list; the drag below goes to the layout, not the list.
            ViewGroup pull = phone.page().findViewById(R.id.mrl);
            RecyclerView list = pull.findViewById(R.id.rcy);
            // 21 collections with a first page of 20 rows shows that paging is in effect.
            assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 5000));
            list.scrollToPosition(19);
            phone.run(300);
            // A negative dy starts the finger near the bottom and moves it up, which asks for the
            // next page from the scrolled-to end.
            drag(pull, -400);
            assertTrue(phone.runUntil(() -> list.getAdapter().getItemCount() == 21, 5000));

            list.scrollToPosition(0);
            phone.run(300);
            // Row 0 is one of the collected copies; opening it and tapping the collect button
            // uncollects it.
            phone.tap(row(list, 0), 3000);
            phone.tap(phone.view(R.id.coursedetail_addcourse), 1500);
            phone.top().onBackPressed();
            phone.run(1000);
            // 20 collections remain and a page holds 20, so a reload in place gives 20; appended
            // after the 21 old rows it would give 41.
            assertEquals(20, list.getAdapter().getItemCount());
        } finally {
            while (courses.size() > seeded) courses.remove(courses.size() - 1);
        }
    }
}
