/*
 * Drives the home page's search screen under Robolectric against the phone's fake backend, whose
 * seed data the first test extends and then restores. Each test starts the home activity through
 * startHome, opens the search fragment from the home search field, types a keyword and presses
 * Enter. It then waits on the phone for results, paging, the no-data view or the stored history.
 * The helpers share the phone and activity set in start. openSearch must come before enter or
 * leave, because both read the fragment's view.
 */
package com.zallanor.edu.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import host.Phone;

import static com.zallanor.edu.home.Screens.drag;
import static com.zallanor.edu.home.Screens.opened;
import static com.zallanor.edu.home.Screens.row;
import static com.zallanor.edu.home.Screens.startHome;
import static host.Phone.texts;
import static com.zallanor.edu.home.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Host phone holding the fake backend; every wait in this class runs on it.
     */
    private Phone phone;
    private MainActivity1 main;

    @Before
    public void start() throws Exception {
        phone = new Phone();
        main = startHome(phone);
    }

    @Test
    public void searchFindsMatchingCoursesPageByPageAndOpensOne() {
        JSONArray courses = phone.backend.seed.getJSONArray("courses");
        int seeded = courses.size();
        // The finally block trims the course list back to its seeded size, even after a failed
        // assertion, so the added clones do not stay in the seed.
        try {
            // Twenty-two clones of the first seeded course, each with a unique id and a name
            // containing the keyword, give the first page of 20 and a second page of 2 that the
            // test expects.
            for (int i = 1; i <= 22; i++) {
                JSONObject night = (JSONObject) courses.getJSONObject(0).clone();
                night.put("courseId", "night" + i);
                night.put("courseName", "夜读课" + i);
                courses.add(night);
            }
            SearchFragment search = openSearch();
            RecyclerView results = search.getView().findViewById(R.id.search_searched);
            enter(search, "夜读");
            waitFor(phone, () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 20);
            assertEquals(View.GONE, search.getView().findViewById(R.id.iv_nodata).getVisibility());

            View pull = search.getView().findViewById(R.id.search_mrl);
            // Brings the last row of the first page into view before the pull-up drag.
            results.scrollToPosition(19);
            phone.run(300);
            // The server fails the second page once; the next pull-up asks for it again.
            JSONObject broken = courses.getJSONObject(seeded + 20);
            // Index seeded + 20 is the clone night21, the first course of page two. Its classType
            // is swapped for a value that makes that page's load fail, then put back after the
            // failure.
            Object classType = broken.get("classType");
            broken.put("classType", "坏");
            drag(pull, -400);
            // The loading dialog closing marks the end of the failed request.
            waitFor(phone, () -> !ShadowDialog.getLatestDialog().isShowing());
            broken.put("classType", classType);
            drag(pull, -400);
            waitFor(phone, () -> results.getAdapter().getItemCount() == 22);
            phone.run(800);
            results.scrollToPosition(21);
            phone.run(300);
            drag(pull, -400);
            // With all 22 rows loaded, a further pull-up only brings the end-of-list toast and
            // adds no rows.
            waitFor(phone, () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(22, results.getAdapter().getItemCount());

            phone.run(600);
            // Row 21 is the last clone, night22, so the detail page must receive that id.
            row(results, 21).performClick();
            CourseDetailFragment detail = opened(phone, main, CourseDetailFragment.class);
            assertEquals("night22", detail.getArguments().getString(Constants.KEY_COURSE_ID));
        } finally {
            while (courses.size() > seeded) courses.remove(courses.size() - 1);
        }
    }

    @Test
    public void historyIsKeptAcrossVisitsAndCleared() {
        // The number of loadActivityData threads is taken after the home screen settles, as a
        // baseline for the end of the test.
        phone.run(600);
        long loopers = loopers();
        SearchFragment search = openSearch();
        // A keyword with no match shows the no-data image and hides the pull layout that holds the
        // results.
        enter(search, "量子");
        View noData = search.getView().findViewById(R.id.iv_nodata);
        waitFor(phone, () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.getView().findViewById(R.id.search_mrl).getVisibility());
        enter(search, "英语");
        RecyclerView results = search.getView().findViewById(R.id.search_searched);
        waitFor(phone, () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        assertTrue(texts(results).containsAll(Arrays.asList("零基础英语口语", "商务英语进阶")));
        leave(search);
        // Leaving the search page saves the history as a JSON array, newest keyword first.
        assertEquals("[\"英语\",\"量子\"]", CacheUtils.getString(main, Constants.SEARCH_HISTORY));

        search = openSearch();
        ViewGroup history = search.getView().findViewById(R.id.search_historyfl);
        assertEquals(Arrays.asList("英语", "量子"), texts(history));
        // Child 1 is the older keyword; tapping it runs that search again, which again finds
        // nothing.
        history.getChildAt(1).performClick();
        View noDataAgain = search.getView().findViewById(R.id.iv_nodata);
        waitFor(phone, () -> noDataAgain.getVisibility() == View.VISIBLE);
        // Clearing empties the chip row at once and, after leaving, the stored array too.
        search.getView().findViewById(R.id.search_deletehistory).performClick();
        assertEquals(Collections.emptyList(), texts(history));
        leave(search);
        assertEquals("[]", CacheUtils.getString(main, Constants.SEARCH_HISTORY));
        // The background looper of each closed search page has ended.
        waitFor(phone, () -> loopers() <= loopers);
    }

    /**
     * Counts live threads named loadActivityData; the history test compares this count before and
     * after its two visits.
     */
    private static long loopers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "loadActivityData".equals(t.getName())).count();
    }

    private SearchFragment openSearch() {
        // Runs the phone 600 ms so work from the previous step is done, then taps the home search
        // field and waits until a SearchFragment is attached.
        phone.run(600);
        main.findViewById(R.id.home_search_tv).performClick();
        return opened(phone, main, SearchFragment.class);
    }

    /** Types the keyword and presses Enter on the keyboard. */
    private void enter(SearchFragment search, String keyword) {
        EditText box = search.getView().findViewById(R.id.search_et);
        box.requestFocus();
        // Robolectric's activity reports the focused view only as told.
        shadowOf(main).setCurrentFocus(box);
        box.setText(keyword);
        // A down event and an up event for Enter together make one key press on the field.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private void leave(SearchFragment search) {
        // Waits until the activity no longer holds a SearchFragment, so a following openSearch
        // starts from the home screen.
        phone.run(100);
        search.getView().findViewById(R.id.search_cancle).performClick();
        waitFor(phone, () -> Phone.fragment(main, SearchFragment.class) == null);
        assertNull(Phone.fragment(main, SearchFragment.class));
    }
}
