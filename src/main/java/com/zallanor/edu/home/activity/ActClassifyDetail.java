/*
 * Shows one category as a scrollable tab strip linked to a ViewPager. Tab 0 is "全部" and tab i+1 is
 * childTitles[i], and each tab has its own ClassifyDetailChildFragment page. initialize shows the
 * search icon, reads the three extras that ActClassify sets and calls initTabs. initTabs builds
 * the tabs, the fragments and the pager adapter. It then links the strip to the pager, moves the
 * pager to childPosition + 1 and registers a listener that moves the pager when a tab is tapped.
 */
package com.zallanor.edu.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.home.fragment.ClassifyDetailChildFragment;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.tabview.XTabLayout;

import java.util.ArrayList;

/**
 * Description: 详情
 */

public class ActClassifyDetail extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.iv_titleic)
    ImageView iv_titleic;

    @BindView(R.id.classifydetail_vp)
    ViewPager classifydetail_vp;

    @BindView(R.id.classifydetail_xtab)
    XTabLayout classifydetail_xtab;

    private String classifyTitle;
    /**
     * The sub-item names of the category. initTabs reads their length, so the "classifyChildData"
     * extra must be present.
     */
    private String[] childTitles;
    /**
     * The tapped sub-item's index, or -1 when the extra is absent. It is always used shifted by
     * one, so -1 selects "全部".
     */
    private int childPosition;
    private ArrayList<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.act_classify_detail;
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    @OnClick(R.id.iv_titleic)
    public void search(){

    }
    @Override
    protected void initialize() {

        iv_titleic.setVisibility(View.VISIBLE);
        iv_titleic.setImageResource(R.drawable.hm_ic_search);

        Bundle bundle = getIntent().getExtras();
        classifyTitle = bundle.getString("classifyData");
        childTitles = (String[]) bundle.getSerializable("classifyChildData");
        // An example: with childPosition 1, tab and page 2 are selected, which is the second
        // sub-item.
        childPosition = bundle.getInt("classifyChildPosition", -1);

        titleName.setText(classifyTitle);

        initTabs();

    }

    private void initTabs() {

        // This leading "全部" tab is why every sub-item index is shifted by one in the rest of this
        // method.
        classifydetail_xtab.addTab(classifydetail_xtab.newTab().setText("全部"));
        for (int i = 0; i < childTitles.length; i++) {
            classifydetail_xtab.addTab(classifydetail_xtab.newTab().setText(childTitles[i]));
        }
        classifydetail_xtab.setTabMode(XTabLayout.MODE_SCROLLABLE);

        //这里的childPosition默认为-1即选中列表的第一项，若选中子列表的2时，传相应的索引
        classifydetail_xtab.getTabAt(childPosition + 1).select();
        classifydetail_xtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Only logs the selected index. The pager is not moved by this listener.
                LogUtils.log("TAG","classifydetail_xtab.position="+tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        //ViewPager
        fragments = new ArrayList<>();
        // Builds one fragment per tab, childTitles.length + 1 in total, to match getCount. Two
        // sub-items, for example, give three pages.
        for(int i =0;i< childTitles.length+1;i++){
            fragments.add(new ClassifyDetailChildFragment());
        }

        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // kept alive.
        classifydetail_vp.setOffscreenPageLimit(0);
        classifydetail_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built above. FragmentPagerAdapter asks for an item only
                // when its fragment manager does not already hold the fragment for that position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return childTitles.length + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page titles match the tab labels: "全部" at 0, otherwise childTitles[position -
                // 1].
                return position == 0 ? "全部" : childTitles[position - 1];
            }
        });

        classifydetail_xtab.setupWithViewPager(classifydetail_vp);
        // setupWithViewPager rebuilt the tabs at the pager's page: show the chosen sub-item again.
        classifydetail_vp.setCurrentItem(childPosition + 1);

        classifydetail_xtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // A tab's position equals its page index, so a tapped tab maps straight onto a
                // pager page.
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

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    protected Object getRequestTag() {
        return this;
    }

}
