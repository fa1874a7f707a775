/*
 * Shows the signed-in user's collected courses as a paged list, requested twenty at a time from
 * the collection endpoint. The first delayed load, a tap on the no-data image and event 109 each
 * fetch page 1 in init mode. Pull-to-refresh fetches page 1 in refresh mode, and load-more fetches
 * the page after currentPage. loadCollection posts the request and, on success, stores pageCount
 * and currentPage, then passes the parsed list to showList. showList reads loadMode to choose
 * between replacing and appending rows, so each caller sets loadMode before it calls
 * loadCollection.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.account.adapter.AcountCollectionAdapter;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.IndexRecommCourseVo;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.WrapContentLinearLayoutManager;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.JsonUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.LoadingDialog;

import comment.HttpCallback;
import comment.ApiUrls;
import comment.HttpClient;

import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends MainBaseFragment {

    @BindView(R.id.rcy)
    RecyclerView rcy;
    @BindView(R.id.mrl)
    MaterialRefreshLayout mrl;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    /**
     * The three modes tell showList how to apply an incoming page: init and refresh replace the
     * rows, and load-more appends them. loadMode starts in init, so the first delayed load
     * replaces rather than appends.
     */
    private final int modeInit = 0;//默认初始化
    private final int modeRefresh = 1;//刷新
    private final int modeLoadMore = 2;//加载更多
    private int loadMode = modeInit;
    /**
     * One-based index of the last page that arrived; load-more asks for the one after it.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last response that was shown; it stays 0 until then. Load-more
     * before any response therefore finds currentPage 1, which is not below 0, and only shows the
     * no-more toast.
     */
    private int pageCount;
    private AcountCollectionAdapter adapter;


    //返回
    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    public static CollectionFragment newInstance() {

        Bundle args = new Bundle();

        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_collection;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("我的收藏");
        mrl.setMaterialRefreshListener(new RefreshListener());
        rcy.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        rcy.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // Paired with the unregister in onDestroyView, so the subscriber is detached when the
        // views go away.
        EventBus.getDefault().register(this);
        // Posts the first load with a 300 ms delay, and handleUIMessage runs it as page 1.
        mUIHandler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    protected void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
        switch (msg.what) {
            // Message 1 is the one posted from initData.
            case 1:
                loadCollection(1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            // Event 109 reloads page 1 in place of the old list, whatever the last action was.
            case 109:
                loadMode = modeInit;
                loadCollection(1);
                break;
        }
    }

    /**
     * 网络监听，点击事件
     */
    @OnClick(R.id.iv_nodata)
    public void nodata() {
        loadMode = modeInit;
        loadCollection(1);
    }

    //收藏
    private void loadCollection(final int pagenum) {
        // Without a network, both refresh spinners are stopped so a pull gesture does not hang,
        // and the error image is shown over whatever rows are already present.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            iv_nodata.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.drawable.cl_bg_wrong);
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
            return;
        }
        // A request is only made for a signed-in user.
        if (MyApp.userId != null) {
            LoadingDialog.showLoading(activity, "正在加载");
            Map<String, Object> reqParams = new HashMap<>();
            reqParams.put("accUserId", MyApp.userId);
            // pageNum is one-based, matching currentPage, and the page size is fixed at 20.
            reqParams.put("pageNum", pagenum);
            reqParams.put("pageSize", 20);

            HttpClient.post(ApiUrls.COLLECTION_LIST, getRequestTag(), reqParams, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LoadingDialog.stopLoading();
                    // Checks visibility because the response can arrive after the user has left.
                    // Writing to the views then is skipped, and neither pageCount nor currentPage
                    // is updated.
                    if (isVisible()) {
                        LogUtils.log("TAG", "response=" + json);
                        // pageCount arrives as a string field and is parsed to int. For example,
                        // pageCount 3 after page 1 turns load-more on, and pageCount 1 or 0 turns
                        // it off.
                        pageCount = Integer.parseInt(JsonUtils.getString(json, "pageCount"));
                        currentPage = pagenum;
                        if (pageCount <= 1) {
                            mrl.setLoadMore(false);
                        } else {
                            mrl.setLoadMore(true);
                        }
                        Type type = new TypeReference<List<IndexRecommCourseVo>>() {
                        }.getType();
                        // The courses come from the listData field, parsed into a typed list.
                        List<IndexRecommCourseVo> list = JsonUtils.fromJson(JsonUtils.getString(json, "listData"), type);
                        showList(list);
                    }
                }

                @Override
                public void onFail(String desc) {
                    // A failure reported by the server is shown to the user as a toast, and both
                    // spinners are stopped.
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onFail=" + desc);
                    ToastUtils.showToast(MyApp.getAppContext(), desc);
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A transport error is only logged, with no toast, and both spinners are
                    // stopped.
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                }
            });
        }

    }

    /**
     * 绘制收藏内容
     */

    private void showList(final List<IndexRecommCourseVo> list) {
        // The list is shown first, and the empty branch at the end reverses this when the page has
        // no rows.
        iv_nodata.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
        if (list != null && list.size() > 0) {
            switch (loadMode) {
                case modeInit:
                    // In init mode the adapter is created on the first non-empty page. Later pages
                    // clear the rows and insert the new page at the adapter's current size.
                    if (adapter == null) {
                        adapter = new AcountCollectionAdapter(activity, list);
                        rcy.setAdapter(adapter);
                    } else {
                        adapter.clearList();
                        adapter.insertCourses(adapter.getDataSize(), list);
                    }
                    break;
                case modeRefresh:
                    if (adapter == null) {
                        adapter = new AcountCollectionAdapter(activity, list);
                        rcy.setAdapter(adapter);
                    } else {
                        adapter.clearList();
                        adapter.insertCourses(adapter.getDataSize(), list);
                    }
                    // Only refresh mode finishes the refresh spinner here and shows the done
                    // toast.
                    if (mrl.isShown()) {
                        mrl.finishRefresh();
                    }
                    ToastUtils.showToast(MyApp.getAppContext(), "刷新完成");
                    break;
                case modeLoadMore:
                    // In load-more mode with no adapter there is nothing to append to, so the
                    // spinner is stopped and the method returns before a click listener is set.
                    if (adapter == null) {
                        mrl.finishRefreshLoadMore();
                        return;
                    } else {
                        adapter.insertCourses(adapter.getDataSize(), list);
                        mrl.finishRefreshLoadMore();

                    }
                    break;
            }
            // The listener is set again after every non-empty page. It looks up the course at the
            // tapped position in the adapter's current list, so it follows appended rows.
            // isDoubleClick keeps a quick second tap from opening the detail page twice.
            adapter.setItemClickListener(new AcountCollectionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    LogUtils.log("TAG", "collectioncourseid=" + adapter.getTypeCourseList().get(position).getCourseId());
                    if (!DateTimeUtils.isDoubleClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.COURSE_ID, adapter.getTypeCourseList().get(position).getCourseId());
                        addFragment(CourseDetailFragment.newInstance(), bundle);
                    }

                }
            });
        } else {

            // A null or empty page shows the empty-content image and hides the list in every mode,
            // load-more included.
            iv_nodata.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.drawable.my_bg_content);
            rcy.setVisibility(View.GONE);
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();

        }
    }

    private class RefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            loadMode = modeRefresh;
            loadCollection(1);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // For example, currentPage 2 with pageCount 3 requests page 3 in load-more mode. Once
            // currentPage is 3, the spinner is stopped and the no-more toast is shown instead.
            if (currentPage < pageCount) {
                loadMode = modeLoadMore;
                loadCollection(currentPage + 1);
            } else {
                mrl.finishRefreshLoadMore();
                ToastUtils.showToast(MyApp.getAppContext(), "没有更多数据了");
            }
        }
    }

    @Override
    public Object getRequestTag() {
        // The fragment itself is the tag passed with each HttpClient request.
        return this;
    }

}
