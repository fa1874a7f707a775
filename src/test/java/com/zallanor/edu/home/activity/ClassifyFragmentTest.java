/*
 * Opens the category page from home, picks a subcategory in a category's grid and checks that the
 * detail page opens with that subcategory's tab selected. It then opens and closes the sort panel
 * on that tab's page and taps the title icon to reach search. `opened` and `waitFor` from the home
 * screens helper wait for each fragment or list to be ready before it is used.
 */
package com.zallanor.edu.home.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.home.fragment.ClassifyDetailChildFragment;
import com.zallanor.edu.views.tabview.XTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import host.Phone;

import static com.zallanor.edu.home.Screens.opened;
import static com.zallanor.edu.home.Screens.row;
import static com.zallanor.edu.home.Screens.startHome;
import static host.Phone.texts;
import static com.zallanor.edu.home.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {
    @Test
    public void aSubCategoryOpensItsTabSelectedWithTheSortPanel() throws Exception {
        Phone phone = new Phone();
        MainActivity1 main = startHome(phone);
        phone.run(600);
        main.findViewById(R.id.home_classfy).performClick();
        ClassifyFragment classify = opened(phone, main, ClassifyFragment.class);
        RecyclerView groups = classify.getView().findViewById(R.id.classify_rcy);
        // The category list has three group rows, each holding its subcategories in a grid.
        waitFor(phone, () -> groups.getChildCount() == 3);
        assertTrue(texts(groups).containsAll(Arrays.asList("语言类", "美学类", "生活类", "美妆", "穿搭")));

        phone.run(600);
        // Row 1 is the 美学类 group; its grid holds that group's subcategories.
        GridView beauty = row(groups, 1).findViewById(R.id.item_classify_gv);
        // Clicking grid position 1 picks 穿搭; the detail page then selects tab index 2 of 3, as the
        // asserts below show.
        beauty.performItemClick(beauty.getChildAt(1), 1, 0);
        ClassifyDetailFragment detail = opened(phone, main, ClassifyDetailFragment.class);
        phone.run(300);
        XTabLayout tabs = detail.getView().findViewById(R.id.classifydetail_xtab);
        assertEquals("美学类", ((android.widget.TextView) detail.getView().findViewById(R.id.titleName)).getText().toString());
        assertEquals(3, tabs.getTabCount());
        assertEquals("穿搭", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // The pager must show the same page as the selected tab.
        assertEquals(2, ((ViewPager) detail.getView().findViewById(R.id.classifydetail_vp)).getCurrentItem());

        ClassifyDetailChildFragment page = opened(phone, main, ClassifyDetailChildFragment.class);
        View sort = page.getView().findViewById(R.id.classifydetail_sort);
        View panel = page.getView().findViewById(R.id.classifydetail_sortall1);
        // Opening the sort panel hides the sort button and shows the panel in its place.
        sort.performClick();
        assertEquals(View.GONE, sort.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        phone.run(100);
        assertTrue(texts(panel).containsAll(Arrays.asList("智能排序", "VIP", "上班族")));
        // The collapse control sits in the panel's first row and brings the sort button back.
        row((RecyclerView) panel, 0).findViewById(R.id.item_classifydetailsort_packup).performClick();
        assertEquals(View.VISIBLE, sort.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        phone.run(600);
        // The title icon on the detail page leads to search.
        detail.getView().findViewById(R.id.iv_titleic).performClick();
        opened(phone, main, SearchFragment.class);
    }
}
