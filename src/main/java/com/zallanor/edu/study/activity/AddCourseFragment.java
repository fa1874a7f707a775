/*
 * Builds one tab per course type, loads the ids of the topics the user holds, then loads the
 * courses of the selected type and shows those not held through AddCourseAdapter. The first load
 * starts from a delayed UI message, pull-to-refresh repeats it, and a tab change reloads only the
 * courses, filtering them with the last owned ids. Answers that arrive for a tab no longer
 * selected, or while the fragment is not visible, are dropped. Being offline or finding no addable
 * course replaces the list with one of two images.
 */
package com.zallanor.edu.study.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.activity.SearchFragment;
import com.zallanor.edu.home.adapter.AddCourseAdapter;
import com.zallanor.edu.model.CourseType;
import com.zallanor.edu.model.IndexRecommCourseVo;
import com.zallanor.edu.model.UserSpecialTopicVo;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.LoadingDialog;
import com.zallanor.edu.views.tabview.XTabLayout;

import app.sytarex.NetworkUtil;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

/**
 * 添加课程
 *
 * Lists the courses the signed-in user can still add to "my courses", one tab per course type
 * ("全部" first). A course already among the user's topics (USER_SPECIAL_TOPIC_LIST) is left out;
 * a row opens the course detail, where the course is bought or added.
 */
public class AddCourseFragment extends MainBaseFragment {
    @BindView(R.id.classifydetail_xtab)
    XTabLayout classifydetail_xtab;
    @BindView(R.id.mrl)
    MaterialRefreshLayout mrl;
    @BindView(R.id.rcy)
    RecyclerView rcy;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;

    /** Course types behind tabs 1..n; tab 0 is "全部". */
    private List<CourseType> courseTypes = new ArrayList<>();
    /** Type of the selected tab; null for "全部". */
    private String currentTypeId;
    /** Course ids of the topics the user already holds. */
    private Set<String> ownedCourseIds = new HashSet<>();
    /**
     * Handed to the adapter when it is built; rows then change only through clearTopics and
     * prependTopics, and clicks read getTopics, so positions follow the adapter's list.
     */
    private List<UserSpecialTopicVo> topics = new ArrayList<>();
    private AddCourseAdapter courseAdapter;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.iv_titleic)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleic:
                // isDoubleClick filters a quick second tap, so one tap opens one search screen.
                if (!DateTimeUtils.isDoubleClick()) {
                    addFragment(SearchFragment.newInstance(), null);
                }
                break;
        }
    }

    public static AddCourseFragment newInstance() {
        Bundle args = new Bundle();
        AddCourseFragment fragment = new AddCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_addcourse;
    }

    @Override
    public Object getRequestTag() {
        // Every request below carries this fragment as its tag.
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        // One list per type, without pages: pull-to-refresh reloads it, load-more stays off.
        mrl.setLoadMore(false);
        mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh reloads the held topics first, which then reloads the courses.
                loadOwnedTopics();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more is switched off; if it fires anyway it is closed at once.
                mrl.finishRefreshLoadMore();
            }
        });
        rcy.setLayoutManager(new LinearLayoutManager(mContext));
        rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        courseAdapter = new AddCourseAdapter(mContext, topics);
        rcy.setAdapter(courseAdapter);
        courseAdapter.setItemClickListener(new AddCourseAdapter.AddCourseItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!DateTimeUtils.isDoubleClick()) {
                    Bundle bundle = new Bundle();
                    // position indexes the adapter's list, which holds only the addable courses,
                    // not the raw response.
                    bundle.putString(Constants.COURSE_ID, courseAdapter.getTopics().get(position).getCourseId());
                    addFragment(CourseDetailFragment.newInstance(), bundle);
                }
            }
        });
        // Tab 0 exists before the listener is attached; type tabs are appended later by
        // loadCourseTypes, so tab n maps to courseTypes index n - 1.
        classifydetail_xtab.addTab(classifydetail_xtab.newTab().setText("全部"));
        classifydetail_xtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Example: tab 2 gives courseTypes.get(1).getCourseTypeId(); tab 0 gives null, so
                // no typeId is sent.
                currentTypeId = position == 0 ? null : courseTypes.get(position - 1).getCourseTypeId();
                // Only the courses reload here; ownedCourseIds stays as last loaded.
                loadCourses();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // The first load waits 300 ms and arrives as message 1 in handleUIMessage.
        mUIHandler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    protected void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
        switch (msg.what) {
            case 1:
                // Both requests run in parallel; the course list does not wait for the type tabs.
                loadCourseTypes();
                loadOwnedTopics();
                break;
        }
    }

    /**
     * 获取课程分类，每个分类一个标签
     */
    private void loadCourseTypes() {
        HttpClient.getSignedWithParams(ApiUrls.FIRST_COURSE_TYPE_URL, getRequestTag(), null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("TAG", "getFirstCourseTypeListresponse=" + response);
                List<CourseType> types = JsonUtils.fromJson(response, new TypeReference<List<CourseType>>() {
                }.getType());
                // Types are taken only while none are held, so a second answer cannot add
                // duplicate tabs; an answer arriving while the fragment is not visible is ignored,
                // and on failure only the all-courses tab remains.
                if (isVisible() && types != null && courseTypes.isEmpty()) {
                    courseTypes.addAll(types);
                    for (CourseType type : types) {
                        classifydetail_xtab.addTab(classifydetail_xtab.newTab().setText(type.getTypeName()));
                    }
                }
            }

            @Override
            public void onServerError(String errorMsg) {
                LogUtils.log("TAG", "getFirstCourseTypeListonFail=" + errorMsg);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LogUtils.log("TAG", "getFirstCourseTypeListonError=" + e.getMessage());
            }
        });
    }

    /**
     * 获取用户已有的专题，已有的课程不再列出；随后加载当前分类的课程
     */
    private void loadOwnedTopics() {
        // Offline shows the error image and stops without requesting courses.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showNoData(R.drawable.cl_bg_wrong);
            return;
        }
        // Without a user id no held topics are fetched, and the courses load against the current
        // ownedCourseIds.
        if (MyApp.userId == null) {
            loadCourses();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("accUserId", MyApp.userId);
        HttpClient.sendRequest(ApiUrls.USER_SPECIAL_TOPIC_LIST, getRequestTag(), map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                List<UserSpecialTopicVo> owned = JsonUtils.fromJson(response, new TypeReference<List<UserSpecialTopicVo>>() {
                }.getType());
                // Cleared only on success; a failed request keeps the previous set and still loads
                // the courses, so the list appears even when the filter could not be refreshed.
                ownedCourseIds.clear();
                if (owned != null) {
                    for (UserSpecialTopicVo topic : owned) {
                        ownedCourseIds.add(topic.getCourseId());
                    }
                }
                loadCourses();
            }

            @Override
            public void onServerError(String errorMsg) {
                LogUtils.log("TAG", "getUserSpecialTopicListonFail=" + errorMsg);
                loadCourses();
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LogUtils.log("TAG", "getUserSpecialTopicListonError=" + e.getMessage());
                loadCourses();
            }
        });
    }

    /**
     * 获取当前分类的课程
     */
    private void loadCourses() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showNoData(R.drawable.cl_bg_wrong);
            return;
        }
        // Each answer path calls stopLoading.
        LoadingDialog.showLoading(mContext, "正在加载");
        Map<String, Object> map = new HashMap<>();
        // No typeId asks for courses of every type.
        if (currentTypeId != null) {
            map.put("typeId", currentTypeId);
        }
        // Remembers which type this request is for, since currentTypeId may change before the
        // answer arrives.
        final String typeId = currentTypeId;
        HttpClient.getSignedWithParams(ApiUrls.RECOMM_COURSE_LIST_URL, getRequestTag(), map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The dialog closes before the staleness check, so a dropped answer does not leave
                // it open.
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "response=" + response);
                // An answer for a tab that is no longer selected is dropped.
                if (!isVisible() || (typeId == null ? currentTypeId != null : !typeId.equals(currentTypeId))) {
                    return;
                }
                List<IndexRecommCourseVo> courses = JsonUtils.fromJson(response, new TypeReference<List<IndexRecommCourseVo>>() {
                }.getType());
                showCourses(courses);
            }

            @Override
            public void onServerError(String errorMsg) {
                LoadingDialog.stopLoading();
                // On failure the list keeps its previous rows; only the spinners stop.
                finishRefresh();
                LogUtils.log("TAG", "onFail=" + errorMsg);
                // The server's message is shown to the user as a toast.
                ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                finishRefresh();
                LogUtils.log("TAG", "onError=" + e.getMessage());
            }
        });
    }

    /**
     * Shows each course the user does not hold yet as a topic row.
     */
    private void showCourses(List<IndexRecommCourseVo> courses) {
        finishRefresh();
        List<UserSpecialTopicVo> addable = new ArrayList<>();
        if (courses != null) {
            for (IndexRecommCourseVo course : courses) {
                // Courses are matched to held topics by course id; each kept course is turned into
                // a UserSpecialTopicVo because the adapter shows topics, with five fields copied.
                if (ownedCourseIds.contains(course.getCourseId())) {
                    continue;
                }
                UserSpecialTopicVo topic = new UserSpecialTopicVo();
                topic.setCourseId(course.getCourseId());
                topic.setTopicName(course.getCourseName());
                topic.setTopicDesc(course.getCourseTip());
                topic.setTopicLogoUrl(course.getCourseLogoUrl());
                topic.setTeacherName(course.getTeacherName());
                addable.add(topic);
            }
        }
        // Old rows are cleared first, so prependTopics on the empty list makes the new rows the
        // whole list.
        courseAdapter.clearTopics();
        if (addable.isEmpty()) {
            // Nothing left after filtering, whether every course is held or none came back, shows
            // the empty-content image, which differs from the offline image.
            showNoData(R.drawable.my_bg_content);
        } else {
            iv_nodata.setVisibility(View.GONE);
            rcy.setVisibility(View.VISIBLE);
            courseAdapter.prependTopics(addable);
        }
    }

    private void showNoData(int imageRes) {
        finishRefresh();
        iv_nodata.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(imageRes);
        rcy.setVisibility(View.GONE);
    }

    private void finishRefresh() {
        // The refresh indicator is closed only while the layout is on screen.
        if (mrl.isShown()) {
            mrl.finishRefresh();
        }
    }
}
