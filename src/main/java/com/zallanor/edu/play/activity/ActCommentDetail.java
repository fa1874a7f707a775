/*
 * Shows one comment with its replies: a header bound from the comment in the page-1 response, and
 * a paged reply list below it. Both the comment id and the timetable id come from the intent
 * extras. loadComments calls the detail endpoint, reads the header and pageCount only from page 1,
 * and passes the replies to showReplies. Throughout, position -1 means the header comment, so
 * praise and deleteReply act on the comment when given -1 and on the reply at that adapter
 * position otherwise. loadMode and currentPage are set by the refresh listener or the event
 * handler before each request, and the callbacks read them back.
 */
package com.zallanor.edu.play.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.model.CourseTimetableCommentReplyVo;
import com.zallanor.edu.model.CourseTimetableCommentVo;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.play.adapter.CommentDetailReplayAdapter;
import com.zallanor.edu.utils.CircleTransform;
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

public class ActCommentDetail extends BaseActivity {

    /**
     * One handler serves four views. The header's delete and praise pass -1 to mean the comment
     * itself, and replying to the comment opens the dialog with no target user and no @ prefix.
     */
    @OnClick({R.id.iv_back, R.id.item_comment_delete,
            R.id.item_comment_replay_click, R.id.item_comment_zan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.item_comment_delete:
                deleteReply(-1);
                break;
            case R.id.item_comment_replay_click:
                showReplyDialog(null, null);
                break;
            case R.id.item_comment_zan:
                praise(-1);
                break;
        }
    }

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.item_comment_img)
    ImageView item_comment_img;
    @BindView(R.id.item_comment_delete)
    ImageView item_comment_delete;
    @BindView(R.id.item_comment_name)
    TextView item_comment_name;
    @BindView(R.id.item_comment_content)
    TextView item_comment_content;
    @BindView(R.id.item_comment_time)
    TextView item_comment_time;
    @BindView(R.id.item_comment_replay_click)
    TextView item_comment_replay_click;
    @BindView(R.id.item_comment_zan)
    TextView item_comment_zan;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rcy)
    RecyclerView rcy;
    @BindView(R.id.mrl)
    MaterialRefreshLayout mrl;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;

    /**
     * Null until the first non-empty reply page arrives; load-more pages are dropped while it is
     * null.
     */
    private CommentDetailReplayAdapter replyAdapter;

    /**
     * Same modes as the comment list: init and refresh replace the replies, and load more appends
     * them.
     */
    private final int MODE_INIT = 0;
    private final int MODE_REFRESH = 1;
    private final int MODE_LOAD_MORE = 2;
    private int loadMode = MODE_INIT;
    /**
     * Updated only from page-1 responses, so load-more relies on the count from the latest initial
     * load or refresh.
     */
    private int pageCount;
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_comment_detail;
    }


    @Override
    protected void initialize() {
        titleName.setText("评论详情");
        // The header's divider is hidden, and the reply list neither takes focus nor joins nested
        // scrolling.
        divider.setVisibility(View.GONE);
        rcy.setNestedScrollingEnabled(false);
        rcy.setFocusable(false);
        // Both ids are read from extras without a null check, so the activity has to be started
        // with extras that carry them.
        commentId = getIntent().getExtras().getString(Constants.KEY_COMMENT_ID);
        timetableId = getIntent().getExtras().getString(Constants.KEY_TIMETABLE_ID);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // is alive.
        EventBus.getDefault().register(this);
        rcy.setLayoutManager(new LinearLayoutManager(this));
        mrl.setMaterialRefreshListener(new DetailRefreshListener());
        loadComments(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private String timetableId;
    private String commentId;

    /**
     * page is final so that the callback can tell whether this response is the first page.
     */
    private void loadComments(final int page) {
        LoadingDialog.showLoading(this, "正在加载");
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        if (MyApp.userId != null) {
            params.put("accUserId", MyApp.userId);
        }
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpClient.request(ApiUrls.COMMENT_DETAIL, getRequestTag(),
                params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.log("TAG", "response=" + response);
                        LoadingDialog.stopLoading();
                        // Only a page-1 response is used for the header comment and the page
                        // count; later pages contribute replies only.
                        if (page == 1) {
                            String commentVo = JsonUtils.getString(response, "comment");
                            // This replaces the comment field on each page-1 response; bindHeader
                            // and the header branch of praise both read this object.
                            comment = JsonUtils.parseObject(commentVo, CourseTimetableCommentVo.class);
                            pageCount = Integer.parseInt(JsonUtils.getString(response, "pageCount"));
                            if (pageCount <= 1) {
                                mrl.setLoadMore(false);
                            } else {
                                mrl.setLoadMore(true);
                            }
                            bindHeader();
                        }
                        String replayVos = JsonUtils.getString(response, "currentDataList");
                        // No currentDataList shows the no-data image and ends any pending refresh
                        // or load-more animation.
                        if (replayVos == null) {
                            iv_nodata.setVisibility(View.VISIBLE);
                            mrl.finishRefresh();
                            mrl.finishRefreshLoadMore();
                        } else {
                            iv_nodata.setVisibility(View.GONE);
                            List<CourseTimetableCommentReplyVo> replayList = JsonUtils.fromJson
                                    (replayVos, new TypeReference<List<CourseTimetableCommentReplyVo>>() {
                                    }.getType());
                            showReplies(replayList);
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
            currentPage--;
        }
        mrl.finishRefresh();
        mrl.finishRefreshLoadMore();
    }

    /**
     * Header comment from the latest page-1 response; it stays null until that response arrives.
     */
    private CourseTimetableCommentVo comment;

    /**
     * The count text and icon follow the praise status: 0 shows pl_ic_thumbs_up and any other
     * value shows pl_ic_thumbs_down. setBounds is needed because setCompoundDrawables draws using
     * the drawable's own bounds.
     */
    private void bindHeader() {
        item_comment_zan.setText(comment.getTotalPraiseTimes() + "");
        if (comment.getUserCommentPraiseStatus() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.pl_ic_thumbs_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item_comment_zan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.pl_ic_thumbs_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item_comment_zan.setCompoundDrawables(drawable, null, null, null);
        }
        // Glide loads the avatar with a circular transform and shows zh_pho both while loading and
        // on error.
        Glide.with(this).load(comment.getUserLogoUrl())
                .transform(new CircleTransform(MyApp.getAppContext()))
                .placeholder(R.drawable.zh_pho)
                .error(R.drawable.zh_pho)
                .into(item_comment_img);
        item_comment_name.setText(comment.getNickName());
        item_comment_content.setText(comment.getCommentContent());
        item_comment_time.setText(DateTimeUtils.formatDate(comment.getCommentTime()));
        // The delete icon is shown only when a user id is known and equals the comment author's
        // id.
        if (MyApp.userId != null && comment.getCommentUserId().equals(MyApp.userId)) {
            item_comment_delete.setVisibility(View.VISIBLE);
        } else {
            item_comment_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Same replace/append rules as the comment list. Unlike ActComment, the list itself stays
     * visible when a page is empty; the no-data image is shown, and on refresh the list is emptied.
     */
    private void showReplies(List<CourseTimetableCommentReplyVo> list) {
        iv_nodata.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            switch (loadMode) {
                case MODE_INIT:
                    if (replyAdapter == null) {
                        replyAdapter = new CommentDetailReplayAdapter(ActCommentDetail.this, list);
                        rcy.setAdapter(replyAdapter);
                    } else {
                        replyAdapter.clearReplies();
                        replyAdapter.insertReplies(replyAdapter.getDataSize(), list);
                    }
                    break;
                case MODE_REFRESH:
                    if (replyAdapter == null) {
                        replyAdapter = new CommentDetailReplayAdapter(ActCommentDetail.this, list);
                        rcy.setAdapter(replyAdapter);
                    } else {
                        replyAdapter.clearReplies();
                        replyAdapter.insertReplies(replyAdapter.getDataSize(), list);
                    }
                    if (mrl.isShown()) {
                        mrl.finishRefresh();

                    }
                    ToastUtils.showToast(MyApp.getAppContext(), "刷新完成");
                    break;
                case MODE_LOAD_MORE:
                    if (replyAdapter == null) {
                        mrl.finishRefreshLoadMore();
                        return;
                    } else {
                        replyAdapter.insertReplies(replyAdapter.getDataSize(), list);
                    }
                    mrl.finishRefreshLoadMore();
                    break;
            }
            // Replying to a reply targets that reply's user and pre-fills the dialog with an @
            // prefix. For example, nickname abc gives "@abc:", which showReplyDialog later strips
            // from the typed text.
            replyAdapter.setReplyListener(new CommentDetailReplayAdapter.ReplyActionListener() {
                @Override
                public void onReplyClick(int position) {
                    CourseTimetableCommentReplyVo reply = replyAdapter.getReplies().get(position);
                    showReplyDialog(reply.getReplyUserId(), "@" + reply.getNickName() + ":");
                }

                @Override
                public void onPraiseClick(int position) {
                    praise(position);
                }

                @Override
                public void onDeleteClick(int position) {
                    deleteReply(position);
                }
            });
        } else {
            // An empty page on refresh means no replies are left, so the old ones go.
            if (loadMode == MODE_REFRESH && replyAdapter != null) {
                replyAdapter.clearReplies();
            }
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
            iv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The double-click guard covers both targets. Position -1 sends the comment id with a null
     * reply id; any other position sends a null comment id with that reply's id. Either way, the
     * request carries the current status plus one.
     */
    private void praise(final int position) {
        if (!DateTimeUtils.isDoubleClick()) {
            if (position == -1) {
                CommentApi.getInstance(this).praiseComment(commentId, null, comment.getUserCommentPraiseStatus() + 1, getRequestTag(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                int userCommentPraiseStatus = comment.getUserCommentPraiseStatus();
                                // Example: status 0 with total 7 becomes status 1 with total 8,
                                // and the header text and icon are then redrawn with the same rule
                                // bindHeader uses.
                                int totalPraiseTimes = userCommentPraiseStatus == 0 ? comment.getTotalPraiseTimes() + 1 :
                                        comment.getTotalPraiseTimes() - 1;
                                comment.setUserCommentPraiseStatus(userCommentPraiseStatus == 0 ? 1 : 0);
                                comment.setTotalPraiseTimes(totalPraiseTimes);
                                item_comment_zan.setText(comment.getTotalPraiseTimes() + "");
                                if (comment.getUserCommentPraiseStatus() == 0) {
                                    Drawable drawable = getResources().getDrawable(R.drawable.pl_ic_thumbs_up);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    item_comment_zan.setCompoundDrawables(drawable, null, null, null);
                                } else {
                                    Drawable drawable = getResources().getDrawable(R.drawable.pl_ic_thumbs_down);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    item_comment_zan.setCompoundDrawables(drawable, null, null, null);
                                }
                            }

                            @Override
                            public void onFail(String response) {

                            }

                            @Override
                            public void onError(Request request, Exception e) {

                            }
                        });
            } else {
                // The reply object is captured when the request is sent; on success the callback
                // updates that object and rebinds only its row.
                final CourseTimetableCommentReplyVo reply = replyAdapter.getReplies().get(position);
                CommentApi.getInstance(this).praiseComment(null, reply.getReplyId(),
                        reply.getUserReplyPraiseStatus() + 1, getRequestTag(), new HttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                int userReplyPraiseStatus = reply.getUserReplyPraiseStatus();
                                int totalPraiseTimes = userReplyPraiseStatus == 0 ? reply.getTotalPraiseTimes() + 1 :
                                        reply.getTotalPraiseTimes() - 1;
                                reply.setUserReplyPraiseStatus(userReplyPraiseStatus == 0 ? 1 : 0);
                                reply.setTotalPraiseTimes(totalPraiseTimes);
                                replyAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onFail(String response) {

                            }

                            @Override
                            public void onError(Request request, Exception e) {

                            }
                        });
            }
        }
    }

    /**
     * Position -1 deletes the header comment and, on success, closes the activity. Any other
     * position deletes that reply by its reply id and removes it from the adapter's list. On
     * failure or error, nothing changes.
     */
    private void deleteReply(final int position) {
        if (position == -1) {
            CommentApi.getInstance(this).deleteComment(commentId, null, getRequestTag(), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    finish();
                }

                @Override
                public void onFail(String response) {

                }

                @Override
                public void onError(Request request, Exception e) {

                }
            });
        } else {
            CommentApi.getInstance(this).deleteComment(null, replyAdapter.getReplies().get(position).getReplyId(),
                    getRequestTag(), new HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The removal uses the position captured when delete was tapped, so
                            // the row at that index when the response arrives is the one removed.
                            replyAdapter.getReplies().remove(position);
                            replyAdapter.notifyItemRemoved(position);
                            //刷新被删除的地方开始位置以及之后的ItemView
                            if (position != replyAdapter.getReplies().size()) {
                                replyAdapter.notifyItemRangeChanged(position, replyAdapter.getReplies().size() - position);
                            }
                        }

                        @Override
                        public void onFail(String response) {

                        }

                        @Override
                        public void onError(Request request, Exception e) {

                        }
                    });
        }
    }

    /**
     * Created on first use and reused; each call to showReplyDialog replaces its @ prefix and
     * click listener, so a send always goes to the latest target.
     */
    private ReplayDialog replyDialog;

    private void showReplyDialog(final String replyUserId, final String atName) {
        if (replyDialog == null) {
            replyDialog = new ReplayDialog(this);
        }
        replyDialog.setAtName(atName);
        replyDialog.setOnClickListener(new ReplayDialog.OnClickListener() {
            @Override
            public void onClick(final String content) {
                // Text that is exactly the prefix has no body, so a toast is shown and the dialog
                // stays open. For example, prefix "@abc:" with content "@abc:" is rejected.
                if (atName != null && !atName.isEmpty() && content.length() == atName.length()
                        && atName.equals(content.substring(0, atName.length()))) {
                    ToastUtils.showToast(MyApp.getAppContext(), "请输入回复内容");
                } else {
                    // When the text starts with the prefix and goes beyond it, the prefix is
                    // stripped and the reply targets replyUserId; "@abc:hi" sends "hi". Text whose
                    // prefix was edited away is sent whole, with no target user.
                    if (atName != null && !atName.isEmpty()
                            && content.length() > atName.length()
                            && atName.equals(content.substring(0, atName.length()))) {
                        LogUtils.log("TAG", "有at");
                        CommentApi.getInstance(ActCommentDetail.this)
                                .addComment(timetableId, commentId, replyUserId, content.substring(atName.length()), DeviceUtils.getDeviceId(ActCommentDetail.this), getRequestTag());
                        replyDialog.dismiss();
                    } else {
                        LogUtils.log("TAG", "无at");
                        CommentApi.getInstance(ActCommentDetail.this).addComment(timetableId, commentId, null, content, DeviceUtils.getDeviceId(ActCommentDetail.this), getRequestTag());
                        replyDialog.dismiss();
                    }
                }
            }
        });
        replyDialog.show();
    }

    /**
     * Only event code 105 reloads page 1 in refresh mode here, and other codes are ignored; the
     * event is delivered on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            case 105:
                loadMode = MODE_REFRESH;
                currentPage = 1;
                loadComments(1);
                break;
        }

    }

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    protected Object getRequestTag() {
        // The activity itself is the tag attached to every request it makes.
        return this;
    }

    /**
     * Same paging as the comment list: a pull-down resets to page 1, and a pull-up advances while
     * currentPage is below pageCount. Here, pageCount changes only when page 1 is reloaded.
     */
    private class DetailRefreshListener extends MaterialRefreshListener {

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            loadMode = MODE_REFRESH;
            currentPage = 1;
            loadComments(currentPage);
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
