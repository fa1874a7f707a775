/*
 * Checks the home screen's four tabs, each a HomeBaseFragment subclass, against the fake backend's
 * seed. It covers banner posters, the category row, the named course blocks, and where taps on
 * courses, posters, more links and categories lead. start opens the home activity and waits until
 * every tab's block list has an adapter, because every test reads those lists directly. Two tests
 * change seed entries, a type's name and courses or a course's publish status, and put them back
 * in finally blocks. The helpers at the end look fragments up by class on each call instead of
 * holding them.
 */
package com.zallanor.edu.home.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.HomeFragment;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.home.ActAd;
import com.zallanor.edu.home.activity.CourseMoreFragment;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import host.Phone;

import static com.zallanor.edu.home.Screens.drag;
import static com.zallanor.edu.home.Screens.opened;
import static com.zallanor.edu.home.Screens.row;
import static com.zallanor.edu.home.Screens.startHome;
import static host.Phone.texts;
import static com.zallanor.edu.home.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private Phone phone;
    private MainActivity1 main;

    @Before
    public void start() throws Exception {
        phone = new Phone();
        main = startHome(phone);
        for (Class<? extends HomeBaseFragment> tab : Arrays.asList(RecommentFragment.class,
                SpcialColumFragment.class, VIPFragment.class, FreeFragment.class)) {
            // A tab counts as loaded once its block list has an adapter; waiting for all four
            // avoids reading an empty tab.
            waitFor(phone, () -> blocks(tab).getAdapter() != null);
        }
    }

    @Test
    public void eachTabShowsItsBannerCategoriesAndCourseBlocks() {
        // Arguments are the tab, the banner poster count, the expected category labels (or null
        // when the row must be hidden), then the block titles in order.
        checkTab(RecommentFragment.class, 2, null, "精选好课", "热门推荐", "新课上架");
        checkTab(SpcialColumFragment.class, 1, Arrays.asList("职场提升", "语言专栏"), "职场提升", "语言专栏");
        checkTab(VIPFragment.class, 1, Arrays.asList("VIP精品"), "VIP精品");
        checkTab(FreeFragment.class, 1, Arrays.asList("免费好课", "生活美学"), "免费好课", "生活美学");

        List<String> recommend = texts(tab(RecommentFragment.class).getView());
        // Course rows show names and learner counts; a course whose publish status is off must be
        // left out.
        assertTrue(recommend.containsAll(Arrays.asList("零基础英语口语", "商务英语进阶", "居家风水常识", "1520人")));
        assertFalse("an unpublished course is not listed", recommend.contains("穿搭入门"));
        List<String> column = texts(tab(SpcialColumFragment.class).getView());
        assertTrue(column.containsAll(Arrays.asList("人力资源管理实务", "主讲老师：周明", "430人学习", "￥199.0")));
    }

    @Test
    public void courseBannerMoreAndCategoryTapsOpenTheirPages() {
        // The first course card sits inside the inner list of the recommend tab's first block.
        View firstCourse = ((RecyclerView) row(blocks(RecommentFragment.class), 0).findViewById(R.id.item_home_rcy)).getChildAt(0);
        assertEquals("c101", tapForDetail(firstCourse));

        // The banner view wraps a ViewPager as its first child. Poster 0 links to course c101, and
        // poster 1 opens ActAd with the backend's ad page as its webviewurl extra.
        ViewPager banner = (ViewPager) ((ViewGroup) tab(RecommentFragment.class).getView().findViewById(R.id.homebase_banner)).getChildAt(0);
        assertEquals("c101", tapForDetail(banner.getChildAt(0)));
        phone.run(600);
        banner.getChildAt(1).performClick();
        phone.runUntil(ActAd.class, 5000);
        assertTrue(phone.top() instanceof ActAd);
        assertEquals(phone.backend.file("ad.html"), phone.top().getIntent().getStringExtra("webviewurl"));
        // Closing ActAd and running 600 ms returns to the home activity before the next tap.
        phone.top().finish();
        phone.run(600);

        row(blocks(RecommentFragment.class), 0).findViewById(R.id.item_home_more).performClick();
        CourseMoreFragment more = opened(phone, main, CourseMoreFragment.class);
        RecyclerView list = more.getView().findViewById(R.id.classify_rcy);
        // The first block's more page lists three courses, checked through the list's child count.
        waitFor(phone, () -> list.getAdapter() != null && list.getChildCount() == 3);
        List<String> shown = texts(more.getView());
        assertTrue(shown.containsAll(Arrays.asList("精选好课", "零基础英语口语", "商务英语进阶", "日语五十音入门", "860人")));
        // Row 1 of that list is c102, matching the order of the expected texts.
        assertEquals("c102", tapForDetail(row(list, 1)));
        main.onBackPressed();
        phone.run(600);

        RecyclerView categories = tab(SpcialColumFragment.class).getView().findViewById(R.id.home_baseclassify);
        // Tapping the column tab's first category opens the same CourseMoreFragment, filtered to
        // that type's courses, so a course outside the type must be absent.
        row(categories, 0).performClick();
        CourseMoreFragment typeList = opened(phone, main, CourseMoreFragment.class);
        RecyclerView typeRows = typeList.getView().findViewById(R.id.classify_rcy);
        waitFor(phone, () -> typeRows.getAdapter() != null);
        List<String> typeShown = texts(typeList.getView());
        assertTrue(typeShown.containsAll(Arrays.asList("职场提升", "商务英语进阶", "人力资源管理实务")));
        assertFalse(typeShown.contains("零基础英语口语"));
    }

    @Test
    public void pullDownReloadsTheTab() {
        // This is type 1 of the free window in the seed. The test renames it and adds course c106,
        // and the finally block undoes both.
        JSONObject lifeType = phone.backend.seed.getJSONObject("windows").getJSONObject(Constants.APP_KEY_FOUR)
                .getJSONArray("types").getJSONObject(1);
        try {
            lifeType.put("typeName", "生活美学精选");
            lifeType.getJSONArray("courses").add("c106");
            ((ViewPager) home().findViewById(R.id.home_vp)).setCurrentItem(3);
            phone.run(300);
            // With page 3 of the home pager selected, a positive drag pulls the free tab's layout
            // down. The tab reloads from the edited seed, which the new type name and the added
            // course show.
            drag(tab(FreeFragment.class).getView().findViewById(R.id.mrl), 400);
            waitFor(phone, () -> texts(tab(FreeFragment.class).getView()).contains("生活美学精选"));
            assertTrue(texts(tab(FreeFragment.class).getView()).contains("居家风水常识"));
        } finally {
            lifeType.put("typeName", "生活美学");
            lifeType.getJSONArray("courses").remove("c106");
        }
    }

    @Test
    public void courseListOfAnEmptiedOrRemovedTypeSaysSo() {
        JSONObject makeup = null;
        // Finds course c105 by id in the seed.
        for (Object o : phone.backend.seed.getJSONArray("courses")) {
            if ("c105".equals(((JSONObject) o).getString("courseId"))) makeup = (JSONObject) o;
        }
        List<Object> freeTypes = phone.backend.seed.getJSONObject("windows").getJSONObject(Constants.APP_KEY_FOUR).getJSONArray("types");
        Object lifeType = freeTypes.get(1);
        try {
            // The tab still shows the block of a type whose only course was withdrawn since.
            makeup.put("coursePublishStatus", 0);
            row(blocks(FreeFragment.class), 1).findViewById(R.id.item_home_more).performClick();
            CourseMoreFragment more = opened(phone, main, CourseMoreFragment.class);
            View noData = more.getView().findViewById(R.id.iv_nodata);
            // The more page finds no published course, so the no-data image shows and the list is
            // hidden.
            waitFor(phone, () -> noData.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, more.getView().findViewById(R.id.classify_rcy).getVisibility());
            main.onBackPressed();
            phone.run(600);

            // Once the type is removed from the seed, the more page's request is answered with the
            // type-missing toast.
            freeTypes.remove(lifeType);
            row(blocks(FreeFragment.class), 1).findViewById(R.id.item_home_more).performClick();
            opened(phone, main, CourseMoreFragment.class);
            waitFor(phone, () -> "分类不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            makeup.put("coursePublishStatus", 1);
            // The type goes back at index 1 only if it was actually removed, because an earlier
            // failure can leave it in place.
            if (!freeTypes.contains(lifeType)) freeTypes.add(1, lifeType);
        }
    }

    /**
     * posters is compared with the banner adapter's count. Each block must have the title at its
     * index in blockNames and at least one course in its inner list.
     */
    private void checkTab(Class<? extends HomeBaseFragment> type, int posters, List<String> categories, String... blockNames) {
        View page = tab(type).getView();
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.homebase_banner)).getChildAt(0);
        assertEquals(posters, banner.getAdapter().getCount());
        RecyclerView categoryRow = page.findViewById(R.id.home_baseclassify);
        if (categories == null) {
            assertEquals(View.GONE, categoryRow.getVisibility());
        } else {
            assertEquals(View.VISIBLE, categoryRow.getVisibility());
            assertEquals(categories, texts(categoryRow));
        }
        RecyclerView blocks = blocks(type);
        assertEquals(blockNames.length, blocks.getAdapter().getItemCount());
        for (int i = 0; i < blockNames.length; i++) {
            View block = row(blocks, i);
            assertEquals(blockNames[i], texts(block.findViewById(R.id.item_home_classname)).get(0));
            assertTrue(((RecyclerView) block.findViewById(R.id.item_home_rcy)).getAdapter().getItemCount() > 0);
        }
    }

    /** Taps a course (or course poster) and returns the course id the detail page was given. */
    private String tapForDetail(View course) {
        // Runs 600 ms first, then reads the id and goes back. It waits until the detail fragment
        // is gone so the next tap lands on the tab again.
        phone.run(600);
        course.performClick();
        CourseDetailFragment detail = opened(phone, main, CourseDetailFragment.class);
        String id = detail.getArguments().getString(Constants.KEY_COURSE_ID);
        main.onBackPressed();
        waitFor(phone, () -> Phone.fragment(main, CourseDetailFragment.class) == null);
        return id;
    }

    private View home() {
        return Phone.fragment(main, HomeFragment.class).getView();
    }

    /**
     * Looks the tab fragment up in the activity on each call, so tests always read the current
     * instance.
     */
    private HomeBaseFragment tab(Class<? extends HomeBaseFragment> type) {
        return Phone.fragment(main, type);
    }

    /**
     * rcy_home is the tab's list of course blocks.
     */
    private RecyclerView blocks(Class<? extends HomeBaseFragment> type) {
        return tab(type).getView().findViewById(R.id.rcy_home);
    }
}
