/*
 * Searches courses by a keyword and keeps a list of past keywords. Pressing Enter in the box,
 * tapping a history tag, or pulling down each reset to page 1 and call loadCourses. Pulling up
 * asks for the next page only while pageNum is below the pageCount from the last response. The
 * field loadMode records which of these started the request, so showCourses knows whether to
 * build, replace or append adapter rows. Each successful search puts its keyword at the front of
 * the history unless it is already there; the history is read from the cache in initData and
 * written back, cut to eight entries, in onDestroyView.
 */
package com.zallanor.edu.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.adapter.SearchCourseAdapter;
import com.zallanor.edu.model.Course;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.Constants;
import app.sytarex.ResourceHelper;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.LoadingDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import comment.HttpCallback;
import comment.HttpClient;
import comment.ApiUrls;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SearchFragment extends MainBaseFragment {


    @BindView(R.id.search_historyfl)
    TagFlowLayout             search_historyfl;
    @BindView(R.id.search_coursefl)
    TagFlowLayout             search_coursefl;
    @BindView(R.id.search_cancle)
    TextView                  search_cancle;            //取消按钮
    @BindView(R.id.search_et)
    EditText                  search_et;                //搜索输入框
    @BindView(R.id.iv_nodata)
    ImageView                 iv_nodata;//空数据
    @BindView(R.id.search_mrl)
    MaterialRefreshLayout     search_mrl;//下拉刷新布局
    @BindView(R.id.search_searched)
    RecyclerView search_searched;//搜索后布局显示
    /**
     * Newest keyword first; the tag adapter wraps this same list object, so edits appear after
     * notifyDataChanged.
     */
    private List<String>     historyKeywords;            //历史关键字
    private TagAdapter<String> historyAdapter;
    /**
     * Kept apart from searchInput so that paging keeps using the searched keyword even if the box
     * text changes later; it is cleared and refilled rather than replaced.
     */
    private StringBuilder searchKeyword;//要搜索的关键字，每次输入完成后记录
    /**
     * Updated on every text change but read only when Enter is pressed.
     */
    private CharSequence searchInput  = "";                 //用户输入的内容
    /**
     * Set on Enter and reset when a response succeeds.
     */
    private boolean      searchPending;        //正在搜索等待搜索完成
    private       SearchCourseAdapter courseAdapter;                                                  //要显示的课程
    /**
     * Constant-initialized final ints are compile-time constants, which lets showCourses use them
     * as switch case labels.
     */
    private final int                 modeInit     = 0;                                                                       //初始化方式
    private final int                 modeRefresh  = 1;                                                                       //重新刷新数据方式加载
    private final int                 modeLoadMore = 2;                                                                       //加载更多
    /**
     * Tells showCourses how to apply a page: modeInit builds a new adapter, modeRefresh replaces
     * the rows, modeLoadMore appends them.
     */
    private int loadMode = modeInit;                                                             //记录数据加载方式
    private int pageNum  = 1;
    /**
     * Starts at 1 so pull-up does nothing until a response reports more pages.
     */
    private int pageCount = 1;
    @OnClick(R.id.search_cancle)
    public void back()
    {
        // Leaves the screen through the host activity's own back handling.
        getActivity().onBackPressed();
    }

    public static SearchFragment newInstance()
    {
        Bundle bundle = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.act_search;
    }

    @Override
    public void initData()
    {
        super.initData();
        search_et.setBackground(DeviceUtils.createDrawable(0, 50, 0, 0, R.color.colorbg, 0, 0));
        //下拉刷新监听
        search_mrl.setMaterialRefreshListener(new SearchRefreshListener());
        // Vertical result list with a divider between rows.
        search_searched.setLayoutManager(new LinearLayoutManager(activity));
        search_searched.addItemDecoration(new DividerItemDecoration(activity,DividerItemDecoration.VERTICAL));
        // initHistory may run before searchKeyword exists because its tag listener only reads
        // searchKeyword on a click, after initData has returned.
        initHistory();
        searchKeyword = new StringBuilder();
        search_et.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Checking ACTION_DOWN runs the search once per key press instead of again on key
                // up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    searchPending = true;
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank input starts no request, but the keyboard is still hidden and
                    // searchPending still set.
                    if (searchInput.length() > 0)
                    {
                        searchKeyword.delete(0, searchKeyword.length());
                        searchKeyword.append(searchInput);
                        loadMode = modeRefresh;
                        pageNum = 1;
                        loadCourses(pageNum);
                    }
                }
                // Returning false leaves the Enter key for the EditText to handle as usual.
                return false;
            }
        });
        search_et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                searchInput = s;
            }
        });
    }
    /**
     * Requests one page of 20 courses for searchKeyword; the callbacks read loadMode and pageNum
     * as they are when the response arrives.
     */
    private void loadCourses(int pageNum)
    {
        // With no keyword there is nothing to ask for, so a pull-down refresh animation is ended
        // here instead of being left running.
        if (searchKeyword == null || TextUtils.isEmpty(searchKeyword.toString()))
        {
            if (loadMode == modeRefresh && search_mrl != null)
            {
                search_mrl.finishRefresh();
            }
            return;
        }
        LoadingDialog.showLoading(activity, "正在加载");
        Map<String, Object> params = new HashMap<String, Object>();
        // The keyword is sent under the key "_content_" along with the 1-based page number and a
        // fixed page size of 20.
        params.put("_content_", searchKeyword.toString());
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        HttpClient.request(ApiUrls.SEARCH_COURSE, getRequestTag(), params, new HttpCallback()
        {
            @Override
            public void onSuccess(String responseString)
            {
                LoadingDialog.stopLoading();
                // The dialog is hidden first so it never outlives the screen; when the fragment is
                // not visible the response is dropped.
                if (!isVisible())
                {
                    return;
                }
                LogUtils.log("TAG", "response=" + responseString);
                searchPending = false;

                // pageCount sets pull-up: a response with pageCount 3 turns it on, while 1 or less
                // turns it off.
                pageCount = Integer.parseInt(JsonUtils.getString(responseString, "pageCount"));
                if (pageCount <= 1) {
                    search_mrl.setLoadMore(false);
                }
                else {
                    search_mrl.setLoadMore(true);
                }
                String courseListString = JsonUtils.getString(responseString, "currentDataList");
                // A response without currentDataList shows the empty image and hides the list,
                // whatever page was asked for.
                if (courseListString == null || courseListString.isEmpty()) {
                    iv_nodata.setVisibility(View.VISIBLE);
                    search_mrl.setVisibility(View.GONE);
                } else {
                    List<Course> courses = JsonUtils.fromJson(courseListString, new TypeReference<List<Course>>() {}.getType());
                    showCourses(courses);
                }
                // Runs after every successful response, including empty results and load-more
                // pages; recordHistory skips keywords already listed.
                recordHistory();
            }

            @Override
            public void onFail(String errorMsg)
            {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onFail=" + errorMsg);
                // onFail shows the server message to the user, while onError below only logs.
                ToastUtils.showToast(MyApp.getAppContext(),errorMsg);
                finishFailedLoad();
            }

            @Override
            public void onError(Request request, Exception e)
            {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onError=" + e.getMessage());
                finishFailedLoad();
            }
        });

    }
    /**
     * After a failed request: a failed load-more gives its page back so the next pull-up asks for
     * it again, and either running animation is ended (the views are null once unbound).
     */
    private void finishFailedLoad()
    {
        if (loadMode == modeLoadMore)
        {
            // Example: pull-up raised pageNum from 1 to 2 and the request failed, so it goes back
            // to 1 and the next pull-up asks for page 2 again.
            pageNum = pageNum - 1;
        }
        if (search_mrl != null)
        {
            search_mrl.finishRefresh();
            // Both are ended because a failure does not say which animation was running.
            search_mrl.finishRefreshLoadMore();
        }
    }
    /**
     * Puts one page of results into the list according to loadMode and wires row taps to open the
     * course detail.
     */
    private void showCourses(List<Course> courses)
    {
        // The list is made visible first, so a search that follows an empty result shows it again.
        iv_nodata.setVisibility(View.GONE);
        search_mrl.setVisibility(View.VISIBLE);
        // Only an empty first page counts as no results; an empty later page falls through and
        // appends nothing.
        if (pageNum == 1 && (courses == null || courses.size() == 0))
        {
            iv_nodata.setVisibility(View.VISIBLE);
            if (search_mrl.isShown())
            {
                search_mrl.finishRefresh();
                search_mrl.setVisibility(View.GONE);
            }
            return;
        }
        switch (loadMode)
        {
            case modeInit:
                courseAdapter = new SearchCourseAdapter(activity,courses);
                search_searched.setAdapter(courseAdapter);
                break;

            case modeRefresh:
                if (courseAdapter == null)
                {
                    courseAdapter = new SearchCourseAdapter(activity,courses);
                    search_searched.setAdapter(courseAdapter);
                }
                else
                {
                    // Clearing and then prepending to the now empty adapter replaces the old rows
                    // with the new page.
                    courseAdapter.clear();
                    courseAdapter.prependCourses(courses);
                }
                if (search_mrl.isShown())
                {
                    search_mrl.finishRefresh();
                }
                break;

            case modeLoadMore:
                // When no adapter exists yet and the layout is shown, there is nothing to append
                // to, so only the animation is ended.
                if (courseAdapter == null && search_mrl.isShown())
                {
                    search_mrl.finishRefreshLoadMore();
                    return;
                }
                // Appends at index getDataSize, the end of the current rows.
                courseAdapter.insertCourses(courseAdapter.getDataSize(), courses);
                if (search_mrl.isShown())
                {
                    search_mrl.finishRefreshLoadMore();
                }
                break;
        }
        // Set again after each page; the course is looked up by position in the adapter's list as
        // it is at tap time.
        courseAdapter.setOnItemClickListener(new SearchCourseAdapter.SearchCourseItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // isDoubleClick filters quick repeat taps so one tap opens a single detail screen.
                if (!DateTimeUtils.isDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.COURSE_ID, courseAdapter.getCourses().get(position).getCourseId());
                    addFragment(CourseDetailFragment.newInstance(), bundle);
                }
            }
        });
    }
    @Override
    public Object getRequestTag()
    {
        // The fragment itself is the tag passed to HttpClient.request for its requests.
        return this;
    }

    @OnClick(R.id.search_deletehistory)
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.search_deletehistory:
                // Clears the history only in memory; onDestroyView then caches the empty list.
                if (historyKeywords != null)
                {
                    historyKeywords.clear();
                    historyAdapter.notifyDataChanged();
                }
                break;
        }
    }

    /**
     * 初始化历史纪录
     */
    private void initHistory()
    {
        // The cached JSON string is parsed into the list; when that gives null, as when nothing is
        // cached, an empty list is used.
        historyKeywords = JsonUtils.fromJson(CacheUtils.getString(activity, Constants.SEARCH_HISTORY)
                ,new TypeReference<List<String>>() {}.getType());
        if (historyKeywords == null)
        {
            historyKeywords = new ArrayList<>();
        }
        historyAdapter = new TagAdapter<String>(historyKeywords)
        {
            @Override
            public View getView(FlowLayout parent, int position, String title)
            {

                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_coursecontent_tag, search_historyfl, false);
                textView.setTextColor(getResources().getColor(R.color.colortextmain));
                textView.setText(title);
                textView.setBackground(DeviceUtils.createDrawable(0, ResourceHelper.dip2px(activity, 50), 0, 0, R.color.colorbg, 0, 0));
                return textView;
            }
        };
        search_historyfl.setAdapter(historyAdapter);
        //历史记录点击事件
        search_historyfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent)
            {
                // setText also fires afterTextChanged, so searchInput matches the tapped keyword
                // too.
                search_et.setText(historyKeywords.get(position));
                searchKeyword.delete(0, searchKeyword.length());
                searchKeyword.append(historyKeywords.get(position));
                loadMode = modeRefresh;
                pageNum = 1;
                loadCourses(pageNum);
                return false;
            }
        });
    }

    /**
     * 记录历史记录
     */
    private void recordHistory()
    {
        // Inserts at index 0 so the newest search is shown first.
        if (searchKeyword != null)
        {
            if (historyKeywords == null)
            {
                historyKeywords = new ArrayList<String>();
                historyKeywords.add(0, searchKeyword.toString());
                historyAdapter.notifyDataChanged();
            }
            else if (!historyKeywords.contains(searchKeyword.toString()))
            {
                historyKeywords.add(0, searchKeyword.toString());
                historyAdapter.notifyDataChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (historyKeywords != null && historyKeywords.size() >= 0)
        {
            //最多保留8条历史记录
            while (historyKeywords.size() > 8)
            {
                historyKeywords.remove(historyKeywords.size() - 1);
            }
            // Written as JSON with Gson and read back by JsonUtils in initHistory.
            CacheUtils.putString(MyApp.getAppContext(), Constants.SEARCH_HISTORY, new com.google.gson.Gson().toJson(historyKeywords));
        }
    }

    /**
     * 下拉刷新、加载更多
     */
    private class SearchRefreshListener extends MaterialRefreshListener {
        //下拉刷新监听
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            loadMode = modeRefresh;
            pageNum = 1;
            loadCourses(pageNum);
        }

        //加载更多监听
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Example: pageNum 1 with pageCount 3 asks for page 2; at pageNum 3 the toast says
            // there is no more data.
            if (pageNum < pageCount) {
                // Incremented before the request; a failed request rolls it back.
                pageNum = pageNum + 1;
                loadMode = modeLoadMore;
                loadCourses(pageNum);
            }
            else {
                search_mrl.finishRefreshLoadMore();
                ToastUtils.showToast(MyApp.getAppContext(), "没有更多数据了");
            }

        }
    }

}
