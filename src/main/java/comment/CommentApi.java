/*
 * Sends comment-related POST requests (add, praise, delete) through the signed HTTP client. Each
 * request is first checked for a network connection and then for a login, using MyApp.userId. Each
 * method opens a loading dialog and builds a parameter map. Every response callback closes the
 * dialog and logs the result. On success it shows a toast and posts a MyEBEvent on the default
 * EventBus, with a different code for each operation. praiseComment and deleteComment also pass
 * the success response to the caller's callback, while failures stay inside this class.
 * getInstance shares one object, which keeps the Context from its first call.
 */
package comment;

import android.content.Context;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.model.MyEBEvent;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 评论接口相关
 */

public class CommentApi {

    /**
     * Shared instance created lazily on the first getInstance call and never replaced afterwards.
     */
    private static CommentApi instance;
    /**
     * Used for the network check and as the owner of the loading dialog; toasts use the
     * application context instead.
     */
    private Context mContext;

    /**
     * Public, so callers can also build instances that are separate from the shared one.
     */
    public CommentApi(Context context) {
        this.mContext = context;
    }

    /**
     * Returns whatever instance exists first: calling with screen A and later with screen B yields
     * the object still bound to A's context.
     */
    public static CommentApi getInstance(Context context) {
        if (instance == null) {
            instance = new CommentApi(context);
        }
        return instance;
    }

    /**
     * 新增课程时间表的某个资源的评论
     *
     * @param timetableId    评论资源的id
     * @param commentId      要回复的评论的id
     * @param replyAtUserId  回复时@的用户id
     * @param content        评论内容
     * @param deviceInfo     设备信息
     * @param requestTag     请求标志
     */
    public void addComment(String timetableId, String commentId, String replyAtUserId, String content, String deviceInfo, Object requestTag) {
        // Guards are checked in order, network first and then login. Either failure only shows a
        // toast, so no request is sent and no loading dialog is opened.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(MyApp.getAppContext(),"请检查网络情况");
        } else if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(),"请登录");
        } else {
            // This dialog is closed in each of the three callbacks below, so every callback path
            // has to keep its stopLoading call.
            LoadingDialog.showLoading(mContext, "正在加载");
            Map<String, Object> urlParams = new HashMap<>();
            urlParams.put("userId", MyApp.userId);
            urlParams.put("timetableId", timetableId);
            urlParams.put("_content_", content);
            urlParams.put("deviceInfo", deviceInfo);
            // Null ids are sent as empty strings so both keys are always present. A top-level
            // comment passes null for both ids, while a reply passes the id of the comment it
            // answers.
            urlParams.put("commentId", commentId == null ? "" : commentId);
            urlParams.put("replyAtUserId", replyAtUserId == null ? "" : replyAtUserId);
            HttpClient.postSignedWithParams(ApiUrls.ADD_COMMENT_URL, requestTag, urlParams, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyresponse="+response);
                    ToastUtils.showToast(MyApp.getAppContext(),"评论成功");
                    // Success is reported only through this event with code 105; the caller of
                    // addComment receives no direct result.
                    EventBus.getDefault().post(new MyEBEvent(105));
                }

                @Override
                public void onServerError(String msg) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyonFail="+msg);
                    ToastUtils.showToast(MyApp.getAppContext(),msg);
                }

                @Override
                public void onRequestError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyonError="+e.getMessage());
                }
            });
        }
    }


    /**
     * 点赞某个评论
     *
     * @param commentId    评论id，可为null
     * @param replyId      回复id，可为null
     * @param praiseStatus 点赞状态
     * @param requestTag   请求标志
     * @param callback     成功时回调
     */
    public void praiseComment(String commentId, String replyId, int praiseStatus, Object requestTag,final HttpCallback callback) {
        // Uses the same network-then-login guard as addComment, and nothing is sent when either
        // check fails.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(MyApp.getAppContext(),"请检查网络情况");
        } else if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(),"请登录");
        } else {
            LoadingDialog.showLoading(mContext, "正在加载");
            Map<String, Object> urlParams = new HashMap<>();
            // The current user's id goes under the key accUserId here, not userId as in
            // addComment.
            urlParams.put("accUserId", MyApp.userId);
            urlParams.put("priaseStatus", praiseStatus);
            // Only non-null ids are added. Praising a reply can pass a null commentId so that only
            // replyId is sent, and passing both sends both.
            if (commentId != null) {
                urlParams.put("commentId", commentId);
            }
            if (replyId != null) {
                urlParams.put("replyId", replyId);
            }
            HttpClient.postSignedWithParams(ApiUrls.COMMENT_PRAISE_URL, requestTag, urlParams, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyresponse="+response);
                    ToastUtils.showToast(MyApp.getAppContext(),"操作成功");
                    // The caller's callback gets only the success response, after the dialog
                    // closes and the toast shows. It has to be non-null when the request succeeds.
                    callback.onSuccess(response);
                    // Posts event code 107 after the caller's callback has run.
                    EventBus.getDefault().post(new MyEBEvent(107));
                }

                @Override
                public void onServerError(String msg) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyonFail="+msg);
                    ToastUtils.showToast(MyApp.getAppContext(),msg);
                }

                @Override
                public void onRequestError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyonError="+e.getMessage());
                }
            });
        }
    }


    /**
     * 删除评论或回复
     *
     * @param commentId  评论id，可为null
     * @param replyId    回复id，可为null
     * @param requestTag 请求标志
     * @param callback   成功时回调
     */
    public void deleteComment(String commentId, String replyId,Object requestTag, final HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(MyApp.getAppContext(),"请检查网络情况");
        } else if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(),"请登录");
        } else {
            LoadingDialog.showLoading(mContext, "正在加载");
            // No user id is added for deletion; the map holds only whichever of the two ids are
            // non-null.
            Map<String, Object> urlParams = new HashMap<>();
            if (commentId != null) {
                urlParams.put("commentId", commentId);
            }
            if (replyId != null) {
                urlParams.put("replyId", replyId);
            }
            HttpClient.postSignedWithParams(ApiUrls.DELETE_COMMENT_URL, requestTag, urlParams, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyresponse="+response);
                    ToastUtils.showToast(MyApp.getAppContext(),"操作成功");
                    callback.onSuccess(response);
                    // Posts event code 106 once the caller has handled the response.
                    EventBus.getDefault().post(new MyEBEvent(106));
                }

                @Override
                public void onServerError(String msg) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyonFail="+msg);
                    ToastUtils.showToast(MyApp.getAppContext(),msg);
                }

                @Override
                public void onRequestError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    // Unlike the other two methods, a transport failure here also shows a generic
                    // failure toast.
                    ToastUtils.showToast(MyApp.getAppContext(),"操作失败");
                    LogUtils.log("TAG","addCourseTimetableCommentOrReplyonError="+e.getMessage());
                }
            });
        }
    }

}
