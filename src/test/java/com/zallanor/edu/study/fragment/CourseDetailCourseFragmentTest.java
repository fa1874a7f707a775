/*
 * Builds a 120-lesson course in the backend's seed, opens it through a deep link, and checks how
 * the lesson list pages. Pulling at the end loads the next page, a range picked from the
 * play-order menu jumps to that page, and pulling at the top loads the page before it. Each pull
 * first fails once through failOnce, so the retry must ask for the same page again. The finally
 * block removes what was added, even when an assert fails.
 */
package com.zallanor.edu.study.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallanor.edu.home.Screens.drag;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.study.activity.CourseScreens;
import com.zallanor.edu.study.adapter.CouseDetailCourseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailCourseFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void lessonsPageForwardAtTheEndAndBackFromThePickedPage() {
        // A long course of 120 lessons, added to the catalogue for this test only.
        JSONObject course = JSONObject.parseObject(phone.backend.seed.getJSONArray("courses").getJSONObject(0).toJSONString());
        course.put("courseId", "c-long");
        JSONArray lessons = phone.backend.seed.getJSONArray("timetables");
        JSONObject first = lessons.getJSONObject(0);
        // Copies of the first lesson, with ids c-long-1 to c-long-120 and sortIndex 1 to 120,
        // appended to the live lesson array.
        for (int i = 1; i <= 120; i++) {
            JSONObject lesson = JSONObject.parseObject(first.toJSONString());
            lesson.put("timetableId", "c-long-" + i);
            lesson.put("courseId", "c-long");
            lesson.put("sortIndex", i);
            lessons.add(lesson);
        }
        phone.backend.seed.getJSONArray("courses").add(course);
        try {
            phone.signIn("学员");
            phone.startMain();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zallanor://course?courseId=c-long"));
            // setClass gives the link a component, which Phone.start needs in order to know which
            // activity to build.
            link.setClass(RuntimeEnvironment.getApplication(), MainActivity1.class);
            phone.start(link);
            phone.run(3000);
            assertTrue(CourseScreens.texts(phone).contains("共120集"));
            View refresh = phone.page().findViewById(R.id.mrl);
            RecyclerView list = phone.page().findViewById(R.id.coursecourse_rcy);
            CouseDetailCourseAdapter rows = (CouseDetailCourseAdapter) list.getAdapter();
            // 150 dp in pixels, e.g. 300 px at density 2.
            int finger = (int) (150 * refresh.getResources().getDisplayMetrics().density);

            // Row 49 is the 50th and last row of the first page, so the pull comes at the list's
            // end.
            list.scrollToPosition(49);
            phone.run(300);
            // Each pull below fails once on the server first; the next pull asks for that page again.
            failOnce(course, () -> drag(refresh, -finger));
            drag(refresh, -finger);
            phone.run(1500);
            // 100 rows means the next 50 were added once, after the failed pull, with nothing
            // doubled.
            assertEquals(100, rows.getDataSize());

            phone.tap(phone.view(R.id.coursecourse_playorder), 500);
            CourseScreens.tap(phone, "101-120集", 1500);
            // The picked range replaces the list with lessons 101 to 120.
            assertEquals(20, rows.getDataSize());
            assertEquals(101, rows.getCourses().get(0).getSortIndex());
            list.scrollToPosition(0);
            phone.run(300);
            failOnce(course, () -> drag(refresh, finger));
            drag(refresh, finger);
            phone.run(1500);
            // 70 rows starting at 51 means the page 51 to 100 was put before 101 to 120: 50 + 20 =
            // 70.
            assertEquals(70, rows.getDataSize());
            assertEquals(51, rows.getCourses().get(0).getSortIndex());
        } finally {
            phone.backend.seed.getJSONArray("courses").remove(course);
            lessons.removeIf(o -> "c-long".equals(((JSONObject) o).getString("courseId")));
        }
    }

    /** The server answers the pull with an error (the course is withdrawn for a moment). */
    private void failOnce(JSONObject course, Runnable pull) {
        int toasts = ShadowToast.shownToastCount();
        // Status 0 makes the server refuse the pull; the new toast shows that the error reached
        // the screen before the status goes back to 1.
        course.put("coursePublishStatus", 0);
        pull.run();
        assertTrue(phone.runUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
        course.put("coursePublishStatus", 1);
    }
}
