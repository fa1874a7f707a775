/*
 * Builds the home tab: a ViewPager of four child pages (recommended, column, VIP, free) linked to
 * an XTabLayout, plus a search bar and a classify button that each add a new fragment. initData
 * turns off swipe-back and the enter and exit animations for this page, tints the curved header
 * view, and then sets up the pager and the search bar. DateTimeUtils.isDoubleClick filters both
 * buttons, so a fast second tap adds no second fragment.
 */
package com.zallanor.edu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.activity.ClassifyFragment;
import com.zallanor.edu.home.activity.SearchFragment;
import com.zallanor.edu.home.fragment.FreeFragment;
import com.zallanor.edu.home.fragment.RecommentFragment;
import com.zallanor.edu.home.fragment.SpcialColumFragment;
import com.zallanor.edu.home.fragment.VIPFragment;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.views.CusRadianView;
import com.zallanor.edu.views.tabview.XTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends MainBaseFragment {

    private Bundle savedState;
    @BindView(R.id.home_search_tv)
    TextView home_search_tv;
    @BindView(R.id.home_title)
    LinearLayout home_title;
    @BindView(R.id.home_vp)
    ViewPager home_vp;
    @BindView(R.id.home_xtab)
    XTabLayout home_xtab;
    @BindView(R.id.ircview)
    CusRadianView ircview;
    private ArrayList<String> pageTitles;
    private ArrayList<MainBaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        super.initData();
        // Puts the swipe edge into the idle state and disables both transition animations, so this
        // page neither swipes back nor animates in or out.
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);
        getAnimConfig().setEnterEnabled(false).setExitEnabled(false);
        setSwipeBackEnabled(false);
        ircview.setColor(getResources().getColor(R.color.colornav), getResources().getColor(R.color.colornav));
        initViewPager();
        initSearchBar();

    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages and titles are parallel lists: getItem reads fragments while getCount reads
     * pageTitles. Both must grow together, or getItem fails with an index error.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        RecommentFragment recommentFragment = new RecommentFragment();
        SpcialColumFragment spcialColumFragment = new SpcialColumFragment();
        VIPFragment vipFragment = new VIPFragment();
        FreeFragment freeFragment = new FreeFragment();
        fragments.add(recommentFragment);
        fragments.add(spcialColumFragment);
        fragments.add(vipFragment);
        fragments.add(freeFragment);
        pageTitles = new ArrayList<>();
        pageTitles.add("推荐");
        pageTitles.add("专栏");
        pageTitles.add("VIP");
        pageTitles.add("免费");
        // A limit of 4 with four pages keeps every page alive after its first load, so switching
        // tabs does not recreate them.
        home_vp.setOffscreenPageLimit(4);
        // getChildFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        home_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return pageTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        });
        home_xtab.setupWithViewPager(home_vp);
        home_xtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Selecting a tab also moves the pager explicitly, on top of the link made by
                // setupWithViewPager.
                home_vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }

    private void initSearchBar() {
        home_search_tv.setBackground(DeviceUtils.createDrawable(0, 50, 0, 0, R.color.colorhomesearch, 0, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {


        }
    }

    /**
     * Both ids are bound here. Each tap pushes a freshly created search or classify page through
     * addFragment, unless isDoubleClick reports a repeat tap.
     */
    @OnClick({R.id.home_search_tv, R.id.home_classfy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_tv:
                if (!DateTimeUtils.isDoubleClick())
                    addFragment(SearchFragment.newInstance(), null);
                break;
            case R.id.home_classfy:
                if (!DateTimeUtils.isDoubleClick())
                    addFragment(ClassifyFragment.newInstance(), null);
                break;
        }
    }
}
