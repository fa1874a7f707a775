/*
 * Base class for home tabs. Each tab fetches posters, category entries and recommended course
 * groups for one windowId and renders them. initData asks the subclass for its windowId, hides the
 * category row for RecommentFragment, attaches pull-to-refresh and calls loadHomeData. The same
 * loader runs again on refresh and when the no-data image is tapped. Each successful response
 * replaces homeData and rebuilds the course list, banner and category row from it. The tap
 * handlers then index into homeData to open course detail, course-more or web screens. Banner
 * autoplay follows the user-visible hint once the views are ready.
 */
package com.zallanor.edu.home.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.activity.CourseMoreFragment;
import com.zallanor.edu.home.adapter.HomeAdapter;
import com.zallanor.edu.home.adapter.HomeBaseClassifyAdapter;
import com.zallanor.edu.model.HomeData;
import com.zallanor.edu.model.IndexPoster;
import com.zallanor.edu.model.IndexRecommCourseVo;
import com.zallanor.edu.model.IndexRecommTypeVo;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.BannerImageLoader;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.WrapContentLinearLayoutManager;
import com.zallanor.edu.views.CusRecycleView;
import com.zallanor.edu.views.LoadingDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class HomeBaseFragment extends MainBaseFragment {
    @BindView(R.id.homebase_banner)
    Banner home_banner;
    @BindView(R.id.home_baseclassify)
    CusRecycleView home_baseclassify;
    private HomeBaseClassifyAdapter classifyAdapter;
    @BindView(R.id.mrl)
    MaterialRefreshLayout mrl;
    @BindView(R.id.rcy_home)
    CusRecycleView rcy_home;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.homebase_scroll)
    NestedScrollView homebase_scroll;

    /**
     * Holds the last parsed response. Click handlers read it by adapter position, so it must match
     * the adapters built from it.
     */
    private HomeData homeData;
    protected HomeAdapter courseAdapter;
    /**
     * setUserVisibleHint can arrive before initData, so viewReady marks when banner calls are
     * allowed. userVisible lets initBanner start autoplay if data arrives while the tab is already
     * shown.
     */
    private boolean userVisible;
    private boolean viewReady;

    private Bundle savedState;

    private final int statusNormal = 0;
    private final int statusLoading = 1;
    private final int statusError = 2;
    /**
     * loadHomeData shows the blocking dialog only while this is statusNormal. PullRefreshListener
     * sets statusLoading before reloading, so the refresh indicator is used instead of the dialog.
     */
    private int refreshState = statusNormal;

    int[] colorIds = new int[]{R.color.colornav, R.color.colororiage, R.color.colorgray};
    /**
     * The default is overwritten by initWindowId before the first request and is sent as the
     * "windowId" request parameter.
     */
    protected String windowId = Constants.APP_KEY_ONE;//第几个Fragment


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homebase;
    }

    @Override
    public void initData() {
        super.initData();

        // Must run before loadHomeData so the request carries the subclass's windowId rather than
        // the default.
        initWindowId();
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);
        getAnimConfig().setEnterEnabled(false).setExitEnabled(false);
        viewReady = true;
        // Only RecommentFragment hides the horizontal category row; all other subclasses show it.
        if (this instanceof RecommentFragment) {
            home_baseclassify.setVisibility(View.GONE);
        } else {
            home_baseclassify.setVisibility(View.VISIBLE);
        }
        mrl.setMaterialRefreshListener(new PullRefreshListener());
        loadHomeData();
    }

    /**
     * Subclasses assign windowId here. It is called once, from initData.
     */
    public abstract void initWindowId();

    private void loadHomeData() {
        // Without a network the error image replaces the scroll content, but the request below is
        // still sent. Tapping the image retries through onClick.
        if (!NetworkUtil.isNetworkAvailable(mainActivity)) {
            iv_nodata.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.drawable.cl_bg_wrong);
            homebase_scroll.setVisibility(View.GONE);
        } else {
            iv_nodata.setVisibility(View.GONE);
            homebase_scroll.setVisibility(View.VISIBLE);
        }
        if (refreshState == statusNormal)
            LoadingDialog.showLoading(mainActivity, "正在加载");
        Map<String, Object> params = new HashMap<>();
        params.put("windowId", windowId);
        HttpClient.getSignedWithParams(ApiUrls.INDEX_POSTERS_COURSES_URL, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LoadingDialog.stopLoading();
                // The response can arrive after the views were unbound. A null mrl means they are
                // gone, so nothing is updated.
                if (mrl == null) return;
                mrl.finishRefresh();
                homeData = JsonUtils.fromJson(json, HomeData.class);
                // A missing or empty course list hides the list instead of building an adapter
                // over it.
                if (homeData.getIndexRecommCourseList() != null && homeData.getIndexRecommCourseList().size() > 0) {
                    rcy_home.setVisibility(View.VISIBLE);
                    initRecommendView();
                } else {
                    rcy_home.setVisibility(View.GONE);
                }
                // The banner and category row are rebuilt on every success, including refreshes.
                initBanner();
                initClassifyView();

            }

            @Override
            public void onServerError(String error) {
                LoadingDialog.stopLoading();
                if (mrl != null) mrl.finishRefresh();
                LogUtils.log("TAG", "loadAllPosteronFail=" + error);
                ToastUtils.showToast(MyApp.getAppContext(), error);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                if (mrl != null) mrl.finishRefresh();
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "loadAllPosteronError=" + e.getMessage());
            }
        });
    }


    @OnClick({R.id.iv_nodata})
    public void onClick() {
        loadHomeData();
    }


    private void initClassifyView() {
        home_baseclassify.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        // A fresh adapter is built from the current type list, replacing the one from any earlier
        // load.
        classifyAdapter = new HomeBaseClassifyAdapter(mainActivity, homeData.getIndexRecommTypeList());
        home_baseclassify.setAdapter(classifyAdapter);
        classifyAdapter.setItemClickListener(new HomeBaseClassifyAdapter.ClassifyItemListener() {
            @Override
            public void onItemClick(int position) {
                Bundle data = new Bundle();
                // Keys WINDOWID, TYPEID and TYPENAME come from the tapped category. Note that the
                // window id here comes from the item itself, not from this tab.
                data.putString("WINDOWID", homeData.getIndexRecommTypeList().get(position).getWindowId());
                data.putString("TYPEID", homeData.getIndexRecommTypeList().get(position).getTypeId());
                data.putString("TYPENAME", homeData.getIndexRecommTypeList().get(position).getTypeName());
                // isDoubleClick stops a quick second tap from adding a second copy of the screen.
                if (!DateTimeUtils.isDoubleClick()) {
                    addFragment(CourseMoreFragment.newInstance(), data);
                }

            }
        });
    }


    private void initRecommendView() {
        rcy_home.setNestedScrollingEnabled(false);
        rcy_home.setLayoutManager(new WrapContentLinearLayoutManager(mainActivity));
        rcy_home.setFocusable(false);
        // The adapter gets windowId and the course groups. Its callbacks report indexes into that
        // same list.
        courseAdapter = new HomeAdapter(mainActivity, windowId, homeData.getIndexRecommCourseList());
        rcy_home.setAdapter(courseAdapter);
        // The list keeps its divider across reloads, so it is added only once.
        if (rcy_home.getItemDecorationCount() == 0)
            rcy_home.addItemDecoration(new DividerItemDecoration(mainActivity, DividerItemDecoration.VERTICAL));
        courseAdapter.setItemClickListener(new HomeAdapter.HomeItemListener() {
            @Override
            public void onMoreClick(int position) {
                Bundle data = new Bundle();
                data.putString("WINDOWID", windowId);
                // Position indexes a course group, so "more" opens that group's type within this
                // tab's windowId.
                data.putString("TYPEID", homeData.getIndexRecommCourseList().get(position).getTypeId());
                data.putString("TYPENAME", homeData.getIndexRecommCourseList().get(position).getTypeName());
                if (!DateTimeUtils.isDoubleClick()) {
                    addFragment(CourseMoreFragment.newInstance(), data);
                }
            }

            @Override
            public void onClassItemClick(int big, int small) {
                if (!DateTimeUtils.isDoubleClick()) {
                    // big picks the group and small picks the course inside it. For example, (1,
                    // 0) opens the first course of the second group.
                    String courseID = homeData.getIndexRecommCourseList().get(big).getTypeCourseList().get(small).getCourseId();
                    Bundle data = new Bundle();
                    data.putString(Constants.KEY_COURSE_ID, courseID);
                    addFragment(CourseDetailFragment.newInstance(), data);
                }

            }
        });
    }


    private void initBanner() {
        // If there is no poster list, the banner is left unchanged.
        if (homeData.getIndexPosterList() != null) {
            ArrayList<String> imgUrls = new ArrayList<>();
            // URLs are collected in poster order, so a banner position is also an index into
            // getIndexPosterList.
            for (int i = 0; i < homeData.getIndexPosterList().size(); i++) {
                imgUrls.add(homeData.getIndexPosterList().get(i).getPosterImgUrl());
            }
            home_banner.setImages(imgUrls).setImageLoader(new BannerImageLoader()).setBannerAnimation(Transformer.CubeOut)
                    .isAutoPlay(true).setDelayTime(3000).setBannerPlayCount(2).setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    LogUtils.log("TAG", "OnBannerClickPosition=" + position);
                    if (!DateTimeUtils.isDoubleClick()) {
                        IndexPoster indexBanner = homeData.getIndexPosterList().get(position);
                        // Click type 2 treats the parameter as a course ID and opens course
                        // detail. Type 4 opens the parameter as a web page in mode 2. Any other
                        // type only logs the position.
                        if (indexBanner.getPosterClickType() == 2) {
                            String courseID = indexBanner.getPosterClickParam();
                            Bundle data = new Bundle();
                            data.putString(Constants.KEY_COURSE_ID, courseID);
                            addFragment(CourseDetailFragment.newInstance(), data);
                        } else if (indexBanner.getPosterClickType() == 4) {
                            mainActivity.openWebPage(indexBanner.getPosterClickParam(), 2);
                        }
                    }

                }
            }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            }).start();
            // If the tab is visible when data arrives, autoplay starts here. Otherwise
            // setUserVisibleHint starts it when the tab is shown.
            if (userVisible) {
                home_banner.startAutoPlay();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the view checks, so a later initBanner sees the latest
        // visibility even if the banner is not ready yet.
        userVisible = isVisibleToUser;
        if (userVisible) {
            // Both checks are needed: viewReady covers hints that come before initData, and the
            // null check covers views that are already unbound.
            if (viewReady && home_banner != null) {
                home_banner.startAutoPlay();
            }
        } else {
            if (viewReady && home_banner != null) {
                home_banner.stopAutoPlay();
            }
        }
    }

    private class PullRefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Switching out of statusNormal makes loadHomeData skip the blocking dialog for this
            // reload.
            refreshState = statusLoading;
            loadHomeData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        }
    }
}
