/*
 * Shows a paged list of comments for one timetable entry, whose id comes from the launching
 * intent's extras. initialize registers with EventBus, installs the pull-to-refresh listener and
 * requests page 1. loadComments posts the page number with a fixed page size of 20, then hands the
 * parsed page to showComments, or calls loadFailed on failure or error. loadMode and currentPage
 * are shared state: the refresh listener and the event handler set them before each request, and
 * the callbacks read them back, so they must be set before loadComments is called. Tapping through
 * opens ActCommentDetail, while replies and praise go through CommentApi.
 */
package com.zallanor.edu.play.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.model.CourseTimetableCommentVo;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.play.adapter.CommentAdapter;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.LoadingDialog;
import com.zallanor.edu.views.ReplayDialog;

import comment.ApiUrls;
import comment.CommentApi;
import comment.HttpCallback;
import comment.HttpClient;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActComment extends BaseActivity {

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.rcy)
    RecyclerView rcy;
    @BindView(R.id.mrl)
    MaterialRefreshLayout mrl;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;

    private CommentAdapter commentAdapter;

    /**
     * The three modes decide, in showComments, whether a page replaces the list (init, refresh) or
     * is appended to it (load more); loadMode starts at init so the first page builds the adapter.
     */
    private final int MODE_INIT = 0;
    private final int MODE_REFRESH = 1;
    private final int MODE_LOAD_MORE = 2;
    private int loadMode = MODE_INIT;
    /**
     * Total page count from the most recent successful response; onRefreshLoadMore asks for
     * another page only while currentPage is below it.
     */
    private int pageCount;
    /**
     * One-based number of the page last requested; it is raised before a load-more request and
     * lowered again by loadFailed if that request fails.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_comment;
    }


    @Override
    protected void initialize() {
        titleName.setText("所有评论");
        rcy.setLayoutManager(new LinearLayoutManager(this));
        // Registered here and unregistered in onDestroy, so onInteractEvent receives events only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        // getExtras() is used without a null check, so this activity has to be started with extras
        // that carry the timetable id.
        timetableId = getIntent().getExtras().getString(Constants.KEY_TIMETABLE_ID);
        mrl.setMaterialRefreshListener(new CommentRefreshListener());
        loadComments(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sent with every list request and passed on to ActCommentDetail when a comment is opened.
     */
    private String timetableId;

    /**
     * The loading dialog shown here is stopped in each of the three callbacks; accUserId is sent
     * only when a user id is known.
     */
    private void loadComments(int pageNo) {
        LoadingDialog.showLoading(this, "正在加载");
        Map<String, Object> params = new HashMap<>();
        params.put("timetableId", timetableId);
        if (MyApp.userId != null) {
            params.put("accUserId", MyApp.userId);
        }
        params.put("pageNum", pageNo);
        params.put("pageSize", 20);
        HttpClient.request(ApiUrls.COMMENT_LIST,
                getRequestTag(), params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "response=" + response);
                        // pageCount is parsed from every successful page. For example, 3 keeps
                        // load-more enabled, while 1 or 0 disables it.
                        pageCount = Integer.parseInt(JsonUtils.getString(response, "pageCount"));
                        if (pageCount <= 1) {
                            mrl.setLoadMore(false);
                        } else {
                            mrl.setLoadMore(true);
                        }
                        String commentVos = JsonUtils.getString(response, "currentDataList");
                        // When currentDataList is absent, showComments is not called, so a pending
                        // refresh or load-more animation is finished here.
                        if (commentVos != null) {
                            // The anonymous TypeReference subclass keeps the generic element type
                            // at runtime, so the JSON parser can build CourseTimetableCommentVo
                            // items.
                            List<CourseTimetableCommentVo> list = JsonUtils.fromJson(commentVos, new TypeReference<List<CourseTimetableCommentVo>>() {
                            }.getType());
                            showComments(list);
                        } else {
                            mrl.finishRefresh();
                            mrl.finishRefreshLoadMore();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "onFail=" + error);
                        ToastUtils.showToast(MyApp.getAppContext(), error);
                        loadFailed();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "onError=" + e.getMessage());
                        loadFailed();
                    }
                });
    }

    /**
     * Ends a pending refresh or load-more after a failed request; a failed load-more's page is
     * asked for again on the next load-more.
     */
    private void loadFailed() {
        if (loadMode == MODE_LOAD_MORE) {
            // Example: a load-more moves currentPage from 2 to 3; if that request fails, it goes
            // back to 2, so the next pull-up asks for page 3 again.
            currentPage--;
        }
        mrl.finishRefresh();
        mrl.finishRefreshLoadMore();
    }

    /**
     * With a non-empty page, the list is shown and filled according to loadMode; if a load-more
     * page arrives while no adapter exists, the page is dropped and only the animation is ended.
     */
    private void showComments(List<CourseTimetableCommentVo> list) {
        rcy.setVisibility(View.VISIBLE);
        iv_nodata.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            switch (loadMode) {
                case MODE_INIT:
                    if (commentAdapter == null) {
                        commentAdapter = new CommentAdapter(ActComment.this, list);
                        rcy.setAdapter(commentAdapter);
                    } else {
                        commentAdapter.clearComments();
                        // The insert position is read from getDataSize() after clearing, so the
                        // new page goes after whatever the adapter still holds.
                        commentAdapter.insertComments(commentAdapter.getDataSize(), list);
                    }
                    break;
                case MODE_REFRESH:
                    if (commentAdapter == null) {
                        commentAdapter = new CommentAdapter(ActComment.this, list);
                        rcy.setAdapter(commentAdapter);
                    } else {
                        commentAdapter.clearComments();
                        commentAdapter.insertComments(commentAdapter.getDataSize(), list);
                    }
                    // finishRefresh is called only while the refresh layout is on screen.
                    if (mrl.isShown()) {
                        mrl.finishRefresh();
                    }
                    ToastUtils.showToast(MyApp.getAppContext(), "刷新完成");
                    break;
                case MODE_LOAD_MORE:
                    if (commentAdapter == null) {
                        mrl.finishRefreshLoadMore();
                        return;
                    } else {
                        // Appending at the current data size keeps earlier pages in place, so
                        // adapter positions cover every loaded page.
                        commentAdapter.insertComments(commentAdapter.getDataSize(), list);
                    }
                    mrl.finishRefreshLoadMore();
                    break;
            }
            // The listener is set again after each non-empty page, and it reads
            // commentAdapter.getComments() at click time, so a position indexes into the full
            // accumulated list.
            commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onLookAllRepliesClick(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_COMMENT_ID, commentAdapter.getComments().get(position).getCommentId());
                    bundle.putString(Constants.KEY_TIMETABLE_ID, timetableId);
                    openActivity(ActCommentDetail.class, bundle);
                }

                @Override
                public void onReplayClick(final int position) {
                    final ReplayDialog dialog = new ReplayDialog(ActComment.this);
                    dialog.setOnClickListener(new ReplayDialog.OnClickListener() {
                        @Override
                        public void onClick(String content) {
                            // The target comment is looked up when the reply is sent; the reply
                            // uses that comment's own timetable and comment ids, with no
                            // reply-user id.
                            CourseTimetableCommentVo dataToReplay = commentAdapter.getComments().get(position);
                            CommentApi.getInstance(ActComment.this).addComment(dataToReplay.getTimetableId(),
                                    dataToReplay.getCommentId(), null, content, DeviceUtils.getDeviceId(ActComment.this), getRequestTag());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onZanClick(int position) {
                    // isDoubleClick drops rapid repeat taps, so a burst of taps sends one praise
                    // request.
                    if (!DateTimeUtils.isDoubleClick()) {
                        praiseComment(position);
                    }
                }
            });
        } else {
            iv_nodata.setVisibility(View.VISIBLE);
            rcy.setVisibility(View.GONE);
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
        }
    }

    /**
     * Event codes 105, 106 and 107 reload page 1 in refresh mode, and other codes are ignored;
     * ThreadMode.MAIN delivers the event on the UI thread, where the views are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            case 105:
            case 106:
            case 107:
                loadMode = MODE_REFRESH;
                currentPage = 1;
                loadComments(1);
                break;
        }

    }

    /**
     * The request carries the current praise status plus one. On success, the local status flips
     * between 0 and 1 and the count moves by one: status 0 with total 4 becomes 1 with total 5,
     * and status 1 with total 5 becomes 0 with total 4. On failure or error, the item is left
     * unchanged.
     */
    private void praiseComment(final int position) {
        final CourseTimetableCommentVo comment = commentAdapter.getComments().get(position);
        CommentApi.getInstance(this).praiseComment(comment.getCommentId(), null, comment.getUserCommentPraiseStatus() + 1, getRequestTag(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        int userCommentPraiseStatus = comment.getUserCommentPraiseStatus();
                        int totalPraiseTimes = userCommentPraiseStatus == 0 ? comment.getTotalPraiseTimes() + 1 :
                                comment.getTotalPraiseTimes() - 1;
                        comment.setUserCommentPraiseStatus(userCommentPraiseStatus == 0 ? 1 : 0);
                        comment.setTotalPraiseTimes(totalPraiseTimes);
                        commentAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFail(String response) {

                    }

                    @Override
                    public void onError(Request request, Exception e) {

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
        // The activity itself is the tag attached to every HttpClient and CommentApi request it
        // makes.
        return this;
    }

    /**
     * A pull-down resets to page 1 in refresh mode. A pull-up advances while currentPage is below
     * pageCount; with pageCount 3, pages 2 and 3 are fetched, and the next pull-up shows a toast
     * and ends the animation.
     */
    private class CommentRefreshListener extends MaterialRefreshListener {

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            loadMode = MODE_REFRESH;
            currentPage = 1;
            loadComments(1);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            if (currentPage < pageCount) {
                currentPage++;
                loadMode = MODE_LOAD_MORE;
                loadComments(currentPage);
            } else {
                ToastUtils.showToast(MyApp.getAppContext(), "没有更多数据了");
                mrl.finishRefreshLoadMore();
            }
        }
    }
}
