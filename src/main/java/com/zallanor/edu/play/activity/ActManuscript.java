/*
 * Shows the written transcript of one timetable entry, whose id arrives as the TimetableId extra.
 * initialize sets the title, then starts two independent requests: one fetches the transcript and
 * fills the teacher, title, date and body views, the other decides whether the add-comment button
 * is shown. The two touch different views, so their replies can arrive in either order. The body
 * goes to a plain TextView when there is no rich text and to a WebView when there is. Tapping
 * add-comment opens a ReplayDialog, and its text is sent through CommentApi under this timetable
 * id.
 */
package com.zallanor.edu.play.activity;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.model.ManuscriptData;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LocalWebViewClient;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.LoadingDialog;
import com.zallanor.edu.views.ReplayDialog;

import comment.ApiUrls;
import comment.CommentApi;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ActManuscript extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.manuscript_inword)
    TextView manuscript_inword;
    @BindView(R.id.manuscript_inwordweb)
    WebView manuscript_inwordweb;
    @BindView(R.id.manuscript_teacherimg)
    ImageView manuscript_teacherimg;
    @BindView(R.id.manuscript_teachername)
    TextView manuscript_teachername;
    @BindView(R.id.manuscript_teachertime)
    TextView manuscript_teachertime;
    @BindView(R.id.manuscript_tabtablename)
    TextView manuscript_tabtablename;
    @BindView(R.id.manuscript_addcomment)
    TextView manuscript_addcomment;
    /**
     * Null until the transcript reply is parsed; setData reads it, so setData must only run after
     * that.
     */
    private ManuscriptData manuscriptData;
    /**
     * Read once in initialize and used both as the transcript request parameter and as the target
     * of new comments.
     */
    private String timetableId;
    /**
     * Sends an empty parameter map. The reply body is compared with "true" case-sensitively, so
     * any other text, including "True" or an empty body, hides the button.
     */
    private void loadCommentStatus() {
        Map<String, Object> params = new HashMap<>();
        HttpClient.request(ApiUrls.GET_COMMENT_STATUS, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("TAG", "getCommentStatusresponse=" + response);
                if ("true".equals(response)) {
                    manuscript_addcomment.setVisibility(View.VISIBLE);
                } else {

                    manuscript_addcomment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String reason) {
                LogUtils.log("TAG", "getCommentStatusonFail=" + reason);
                ToastUtils.showToast(MyApp.getAppContext(), reason);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Unlike onFail, an error shows no toast and leaves the button's visibility as the
                // layout set it.
                LogUtils.log("TAG", "getCommentStatusonError=" + e.getMessage());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_manuscript;
    }

    @Override
    protected void initialize() {
        titleName.setText("文稿");
        timetableId = getIntent().getExtras().getString("TimetableId");
        loadManuscript();
        loadCommentStatus();
    }

    /**
     * The loading dialog opened here is closed in each of the three callbacks, so it is dismissed
     * on every outcome.
     */
    private void loadManuscript() {
        LoadingDialog.showLoading(this, "正在加载");
        Map<String, Object> params = new HashMap<>();
        params.put("timetableId", timetableId);
        HttpClient.request(ApiUrls.GET_COURSE_TIMETABLE_IN_WORD, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("TAG", "getCourseTimetableInWordresponse=" + response);
                LoadingDialog.stopLoading();
                // setData runs only on success; on fail or error the views keep their layout
                // defaults.
                manuscriptData = JsonUtils.fromJson(response, ManuscriptData.class);
                setData();
            }

            @Override
            public void onFail(String reason) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getCourseTimetableInWordonFail=" + reason);
                ToastUtils.showToast(MyApp.getAppContext(), reason);
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getCourseTimetableInWordonError=" + e.getMessage());
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Fills the header from manuscriptData and picks the body view. A null or empty rich text
     * shows the plain getContentInWords text and hides the WebView; otherwise the reverse happens,
     * and only then is the WebView configured and loaded.
     */
    private void setData() {
        manuscript_tabtablename.setText(manuscriptData.getTimetableName());
        manuscript_teachername.setText(manuscriptData.getTeacher().getTeacherName());
        Glide.with(this).load(manuscriptData.getTeacher().getTeacherLogoUrl())
                .transform(new CircleTransform(MyApp.getAppContext())).placeholder(R.drawable.zh_pho).error(R.drawable.zh_pho)
                .into(manuscript_teacherimg);
        if (manuscriptData.getContentInWordsRichText() == null || manuscriptData.getContentInWordsRichText().isEmpty()) {
            manuscript_inword.setVisibility(View.VISIBLE);
            manuscript_inwordweb.setVisibility(View.GONE);
            manuscript_inword.setText(manuscriptData.getContentInWords());
        } else {
            manuscript_inword.setVisibility(View.GONE);
            manuscript_inwordweb.setVisibility(View.VISIBLE);
            setupWebView();
        }
        // Set after the body branch, so the date is filled in both cases.
        manuscript_teachertime.setText(DateTimeUtils.formatDate(manuscriptData.getPublisheTime()));
    }

    private void setupWebView() {
        WebSettings webSettings = manuscript_inwordweb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        manuscript_inwordweb.setWebViewClient(new LocalWebViewClient());
        // TEXT_AUTOSIZING exists only from KitKat on, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The WebView is given a full HTML document, so the rich text is wrapped by buildHtml first;
        // it is passed as text, not as a URL, so '#' and '%' in it stay as written.
        manuscript_inwordweb.loadDataWithBaseURL(null, buildHtml(manuscriptData.getContentInWordsRichText()), "text/html", "utf-8", null);
    }

    /**
     * Inserts content as raw HTML, without escaping, into a page whose viewport is set to device
     * width with zoom disabled. Body and images are capped at 97% width, so wide pictures shrink
     * to fit the screen. For example, content "<p>Hi</p>" becomes a full document with that
     * paragraph as the only child of body.
     */
    private String buildHtml(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset='UTF-8'>")
                .append("<meta name='viewport' content='width=device-width,initial-scale=1,")
                .append(" maximum-scale=1, minimum-scale=1, user-scalable=no'/>")
                .append("<title>Title</title>")
                .append("<style >body{ overflow:scrolling;width:97%;box-sizing: border-box;}")
                .append("img{width:97%}")
                .append("</style></head><body>")
                .append(content)
                .append("</body></html>");

        return sb.toString();
    }

    /**
     * No messages are handled here, so any that are delivered are ignored.
     */
    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    /**
     * The activity itself is the tag for every request it makes, including the comment sent
     * through CommentApi.
     */
    @Override
    protected Object getRequestTag() {
        return this;
    }

    @OnClick({R.id.manuscript_addcomment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manuscript_addcomment:
                // A new dialog is made on every tap; it is final so the listener can dismiss it.
                final ReplayDialog replayDialog=new ReplayDialog(this);
                replayDialog.setOnClickListener(new ReplayDialog.OnClickListener() {
                    @Override
                    public void onClick(String commentContent) {
                        // Posts the comment on this timetable with two null arguments and the
                        // device id, then dismisses the dialog at once; no result of addComment is
                        // examined here.
                        CommentApi.getInstance(ActManuscript.this)
                                .addComment(timetableId,null,null,commentContent, DeviceUtils.getDeviceId(ActManuscript.this),getRequestTag());
                        replayDialog.dismiss();
                    }
                });
                replayDialog.show();
                break;
        }
    }
}
