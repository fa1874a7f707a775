/*
 * Shows the signed-in user's liked audio items as a paged list that supports pull-to-refresh and
 * load-more, and plays an item when it is tapped. initData posts message 1, and handleUIMessage
 * turns it into the first call to loadPraiseList for page 1. That call sends a signed GET request,
 * and its callback records pageCount and currentPage. It then passes the parsed AudioInfo page to
 * showPraiseList. showPraiseList uses currentMode to decide whether the page replaces the
 * adapter's items or is appended to them. RefreshListener and the iv_nodata retry set currentMode
 * before they load, so the mode in force when the response arrives decides the merge.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;

import app.media.PlayerController;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.account.adapter.AcountPraiseAdapter;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.WrapContentLinearLayoutManager;
import com.zallanor.edu.views.LoadingDialog;

import okhttp3.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcountPraiseFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.mrl)
    MaterialRefreshLayout mrl;
    @BindView(R.id.rcy)
    RecyclerView rcy;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    /**
     * The three mode values select the merge in showPraiseList: modeInit replaces the items,
     * modeRefresh replaces them and shows a toast, and modeLoadMore appends.
     */
    private final int modeInit = 0;
    private final int modeRefresh = 1;
    private final int modeLoadMore = 2;

    /**
     * RefreshListener and the iv_nodata retry change currentMode. The delayed first load keeps
     * whatever value it already holds.
     */
    private int currentMode = modeInit;
    /**
     * Total page count from the last successful response. It starts at 0, so a load-more before
     * any response fails the currentPage < pageCount test and shows the no-more toast.
     */
    private int pageCount;
    /**
     * Stays null until the first non-empty page arrives in init or refresh mode. After that it is
     * reused and refilled instead of being replaced.
     */
    private AcountPraiseAdapter adapter;
    /**
     * currentPage is 1-based: the last page that arrived. The next load-more asks for the one after.
     */
    private int currentPage = 1;


    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_acountparise;
    }


    public static AcountPraiseFragment newInstance() {
        Bundle args = new Bundle();
        AcountPraiseFragment fragment = new AcountPraiseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("我的点赞");
        mrl.setMaterialRefreshListener(new RefreshListener());
        rcy.setLayoutManager(new WrapContentLinearLayoutManager(mainActivity));
        rcy.addItemDecoration(new DividerItemDecoration(mainActivity, LinearLayoutManager.VERTICAL));
        // The first load runs 300 ms later on the main thread, since it also sets views. The
        // message code 1 must match the case in handleUIMessage.
        mUIHandler.sendEmptyMessageDelayed(1, 300);

    }

    @Override
    protected void handleUIMessage(Message msg) {
        super.handleUIMessage(msg);
        // Only message code 1 is handled here; any other code goes no further than the superclass.
        switch (msg.what) {
            case 1:
                loadPraiseList(1);
                break;
        }
    }

    /**
     * Tapping the error or empty image acts as a retry. It resets to modeInit so that page 1
     * replaces whatever is listed.
     */
    @OnClick(R.id.iv_nodata)
    public void nodata() {
        currentMode = modeInit;
        loadPraiseList(1);
    }

    /**
     * With no network this only shows the error image, ends the spinners and sends nothing. With
     * no userId nothing happens at all. Pages are always requested 20 at a time.
     */
    private void loadPraiseList(final int pageNum) {
        if (!NetworkUtil.isNetworkAvailable(mainActivity)) {
            iv_nodata.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.drawable.cl_bg_wrong);
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
        } else if (MyApp.userId != null) {
            LoadingDialog.showLoading(mainActivity, "正在加载");
            Map<String, Object> params = new HashMap<>();
            params.put("accUserId", MyApp.userId);
            params.put("pageNum", pageNum);
            params.put("pageSize", 20);
            HttpClient.getSignedWithParams(ApiUrls.PRAISE_TIMETABLE_LIST_URL, getRequestTag(), params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LoadingDialog.stopLoading();
                    // A response that arrives while the fragment is not visible is dropped after
                    // the dialog closes. The list, currentPage and the spinners are then left
                    // untouched.
                    if (isVisible()) {
                        LogUtils.log("TAG", "response=" + response);
                        String pageC = JsonUtils.getString(response, "pageCount");
                        String currentDataList = JsonUtils.getString(response, "currentDataList");
                        // Integer.parseInt throws NumberFormatException if the pageCount text is
                        // null or not a number.
                        pageCount = Integer.parseInt(pageC);
                        // currentPage advances before the page contents are checked, so even an
                        // empty page counts as loaded.
                        currentPage = pageNum;
                        // Load-more is offered only when there is more than one page. For example,
                        // pageCount 3 enables it, while 0 or 1 disables it.
                        if (pageCount <= 1) {
                            mrl.setLoadMore(false);
                        } else {
                            mrl.setLoadMore(true);
                        }
                        List<AudioInfo> listData = JsonUtils.fromJson(currentDataList, new TypeReference<List<AudioInfo>>() {
                        }.getType());
                        showPraiseList(listData);
                    }


                }

                // A server-side failure shows the server's message, whereas a transport failure
                // below only logs. Both end the two spinners so the layout does not stay stuck.
                @Override
                public void onServerError(String msg) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onFail=" + msg);
                    ToastUtils.showToast(MyApp.getAppContext(), msg);
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                }

                @Override
                public void onRequestError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                }
            });


        }
    }

    /**
     * A null or empty page in any mode, load-more included, shows the empty-content image and ends
     * both spinners. Any other page is merged according to currentMode.
     */
    private void showPraiseList(List<AudioInfo> listData) {
        iv_nodata.setVisibility(View.GONE);
        if (listData != null&&listData.size()>0) {
            switch (currentMode) {
                case modeInit:
                if(adapter==null){
                    adapter = new AcountPraiseAdapter(mainActivity, listData);
                    rcy.setAdapter(adapter);
                }else{
                    // Clearing the list and then prepending the new page replaces the adapter's
                    // contents without creating a new adapter.
                    adapter.clearList();
                    adapter.prependAudios(listData);
                }
                    break;
                case modeRefresh:
                    if(adapter==null) {
                        adapter = new AcountPraiseAdapter(mainActivity, listData);
                        rcy.setAdapter(adapter);
                    }else{
                        adapter.clearList();
                        adapter.prependAudios(listData);
                    }
                    if (mrl.isShown()) {
                        mrl.finishRefresh();
                    }
                    ToastUtils.showToast(MyApp.getAppContext(), "刷新完成");
                    break;
                case modeLoadMore:
                    // If load-more has no adapter to append to, it only ends the spinner and drops
                    // the page.
                    if(adapter==null){
                        mrl.finishRefreshLoadMore();
                        return;
                    }
                    // Inserting at getDataSize() places the new page after the items already
                    // listed.
                    adapter.insertAudios( adapter.getDataSize(),listData);
                    mrl.finishRefreshLoadMore();
                    break;
            }

            // The listener is set again after every non-empty page. It reads
            // adapter.getAudioList() when the click happens, so position indexes the current list.
            adapter.setItemClickListener(new AcountPraiseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    LogUtils.log("TAG", "播放=" + adapter.getAudioList().get(position).getTimetableId());
                    // Login is checked when the item is tapped, not when the list loads.
                    if(MyApp.userId==null){
                        ToastUtils.showToast(MyApp.getAppContext(), "请登录");
                    }else {
                        PlayerController.getInstance(mainActivity).play(adapter.getAudioList().get(position));
                    }
                }
            });
        }else{
            iv_nodata.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.drawable.my_bg_content);
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
        }
    }

    /**
     * A pull requests page 1 in refresh mode, while load-more requests the page after currentPage.
     */
    private class RefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            currentMode = modeRefresh;
            loadPraiseList(1);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // For example, currentPage 2 with pageCount 3 loads page 3. At page 3 of 3 it shows
            // the no-more toast and ends the spinner instead.
            if (currentPage < pageCount) {
                currentMode = modeLoadMore;
                loadPraiseList(currentPage + 1);
            } else {
                mrl.finishRefreshLoadMore();
                ToastUtils.showToast(MyApp.getAppContext(), "没有更多数据了");
            }
        }
    }

    /**
     * The fragment itself is the tag passed to HttpClient with each request made here.
     */
    @Override
    public Object getRequestTag() {
        return this;
    }

}
