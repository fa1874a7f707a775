/*
 * Shows one top-level category's sub-categories as scrollable tabs over a ViewPager of pages, with
 * a back button and a search icon. initData reads the category title, the sub-category name array
 * and the chosen sub-index from the fragment arguments. setupTabs then builds one leading "全部" tab
 * followed by one tab per name, and an equal number of ClassifyDetailChildFragment pages. Tab and
 * page index i+1 map to sub-category i, so the argument index is shifted by one wherever it
 * selects a tab or page. Arguments must be set before initData runs, since a missing bundle or
 * name array fails there.
 */
package com.zallanor.edu.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.fragment.ClassifyDetailChildFragment;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.tabview.XTabLayout;

import java.util.ArrayList;

/**
 * 分类二级
 */
public class ClassifyDetailFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.iv_titleic)
    ImageView iv_titleic;
    @BindView(R.id.classifydetail_vp)
    ViewPager classifydetail_vp;
    @BindView(R.id.classifydetail_xtab)
    XTabLayout classifydetail_xtab;

    private String titleText;
    private String[] childTypeNames;
    private int childPosition;
    private ArrayList<Fragment> childFragments;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    /**
     * isDoubleClick guards against a quick second tap pushing a second SearchFragment onto the
     * stack.
     */
    @OnClick(R.id.iv_titleic)
    public void search() {
        if (!DateTimeUtils.isDoubleClick()) {
            addFragment(SearchFragment.newInstance(), null);
        }
    }

    public ClassifyDetailFragment() {
    }

    public static ClassifyDetailFragment newInstance() {
        return new ClassifyDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_classify_detail;
    }

    @Override
    public void initData() {
        super.initData();
        iv_titleic.setVisibility(View.VISIBLE);
        iv_titleic.setImageResource(R.drawable.hm_ic_search);
        Bundle bundle = getArguments();
        titleText = bundle.getString("classifyData");
        childTypeNames = (String[]) bundle.getSerializable("classifyChildData");
        // A missing position defaults to -1, which the +1 shift in setupTabs turns into tab 0, the
        // "全部" tab; for example, sub-index 2 selects tab 3.
        childPosition = bundle.getInt("classifyChildPosition", -1);
        titleName.setText(titleText);
        setupTabs();
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    private void setupTabs() {
        classifydetail_xtab.addTab(classifydetail_xtab.newTab().setText("全部"));
        for (int i = 0; i < childTypeNames.length; i++) {
            classifydetail_xtab.addTab(classifydetail_xtab.newTab().setText(childTypeNames[i]));
        }
        classifydetail_xtab.setTabMode(XTabLayout.MODE_SCROLLABLE);
        classifydetail_xtab.getTabAt(childPosition + 1).select();
        // This listener only logs the position of the selected tab.
        classifydetail_xtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                LogUtils.log("TAG", "classifydetail_xtab.position=" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Exactly childTypeNames.length + 1 pages are built so each page index equals its tab
        // index, with page 0 backing "全部"; for three names that is four pages.
        childFragments = new ArrayList<Fragment>();
        for (int i = 0; i < childTypeNames.length + 1; i++) {
            childFragments.add(new ClassifyDetailChildFragment());
        }
        // An offscreen limit equal to the page count keeps every page alive once created, so
        // switching tabs does not rebuild any of them.
        classifydetail_vp.setOffscreenPageLimit(childFragments.size());
        classifydetail_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return childFragments.get(position);
            }

            @Override
            public int getCount() {
                // Must equal childFragments.size(), or getItem would ask for an index the list
                // does not hold.
                return childTypeNames.length + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Mirrors the tabs added by hand (page 0 is "全部", page p is name p-1), so the tabs
                // rebuilt by setupWithViewPager keep the same labels.
                return position == 0 ? "全部" : childTypeNames[position - 1];
            }
        });
        classifydetail_xtab.setupWithViewPager(classifydetail_vp);
        // setupWithViewPager rebuilt the tabs at the pager's page: show the chosen sub-item again.
        classifydetail_vp.setCurrentItem(childPosition + 1);
        // Tab taps move the pager to the same index, completing the link from tabs to pages.
        classifydetail_xtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                classifydetail_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }
}
