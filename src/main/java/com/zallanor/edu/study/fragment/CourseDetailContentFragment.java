/*
 * Shows a course's introduction, its teacher's profile and its tags, all read from a
 * CourseDetailData in the fragment arguments. For both the course and the teacher, initData picks
 * either a WebView fed with wrapped rich text or a plain TextView, and hides the other. The two
 * init*WebView methods set up their WebView the same way and load buildHtml output, so the page
 * shell is defined once. The teacher name, a round avatar and a TagFlowLayout filled from the
 * course tag list come last.
 */
package com.zallanor.edu.study.fragment;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.CourseDetailData;
import com.zallanor.edu.model.Tag;
import com.zallanor.edu.utils.CircleTransform;
import app.sytarex.ResourceHelper;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.LocalWebViewClient;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CourseDetailContentFragment extends MainBaseFragment
{
    /**
     * Set once in initData; the tag adapter and both WebView methods read it afterwards.
     */
    private CourseDetailData courseDetailData;

    @BindView(R.id.coursecontent_tag)
    TagFlowLayout coursecontent_tag;

    @BindView(R.id.coursecontent_introduce)
    TextView coursecontent_introduce;
    @BindView(R.id.coursecontent_introduceweb)
    WebView coursecontent_introduceweb;
    @BindView(R.id.coursecontent_teacherintroduceweb)
    WebView coursecontent_teacherintroduceweb;
    @BindView(R.id.manuscript_teachername)
    TextView manuscript_teachername;
    @BindView(R.id.coursecontent_teacherintroduce)
    TextView coursecontent_teacherintroduce;
    @BindView(R.id.manuscript_teacherimg)
    ImageView manuscript_teacherimg;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_coursecontent;
    }

    @Override
    public void initData()
    {
        super.initData();
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);
        setSwipeBackEnabled(false);

        // The arguments must hold a serializable CourseDetailData under this key. Without
        // arguments getArguments returns null and this line throws, and getCourse and getTeacher
        // must be non-null for the checks below.
        courseDetailData = (CourseDetailData)getArguments().getSerializable("courseDetailData");

        // Rich text is used only when it is non-null and non-empty; an empty string falls back to
        // the plain courseIntroduce. After either branch exactly one of the two views is visible.
        if(courseDetailData.getCourse().getRichText()!=null&&!courseDetailData.getCourse().getRichText().isEmpty()) {
            coursecontent_introduceweb.setVisibility(View.VISIBLE);
            coursecontent_introduce.setVisibility(View.GONE);
            initIntroWebView();
        }else{
            coursecontent_introduce.setVisibility(View.VISIBLE);
            coursecontent_introduceweb.setVisibility(View.GONE);
            coursecontent_introduce.setText(courseDetailData.getCourse().getCourseIntroduce());
        }

        // Same rule for the teacher: rich text in the WebView, or teacherDesc in the TextView.
        if(courseDetailData.getTeacher().getRichText()!=null&&!courseDetailData.getTeacher().getRichText().isEmpty()) {
            coursecontent_teacherintroduceweb.setVisibility(View.VISIBLE);
            coursecontent_teacherintroduce.setVisibility(View.GONE);
            initTeacherWebView();
        }else{
            coursecontent_teacherintroduce.setVisibility(View.VISIBLE);
            coursecontent_teacherintroduceweb.setVisibility(View.GONE);
            coursecontent_teacherintroduce.setText(courseDetailData.getTeacher().getTeacherDesc());
        }

        manuscript_teachername.setText(courseDetailData.getTeacher().getTeacherName());
        // The avatar is cropped to a circle, and zh_pho is shown while loading and on failure.
        Glide.with(mContext).load(courseDetailData.getTeacher().getTeacherLogoUrl()).transform(new CircleTransform(MyApp.getAppContext())).placeholder(R.drawable.zh_pho).error(R.drawable.zh_pho).into(manuscript_teacherimg);

        coursecontent_tag.setAdapter(new TagAdapter<Tag>(courseDetailData.getCourseTagList())
        {
            @Override
            public View getView(FlowLayout parent, int position, Tag tag) {
                // Inflated with the tag layout as parent so layout params apply, but not attached;
                // the item layout's root must be a TextView.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_coursecontent_tag, coursecontent_tag, false);
                tv.setTextColor(getResources().getColor(R.color.colororiage));
                // Reads the name from the same list given to the constructor, so the item at
                // position is the tag argument.
                tv.setText(courseDetailData.getCourseTagList().get(position).getTagName());
                tv.setBackground(DeviceUtils.createDrawable(0,50, ResourceHelper.dip2px(mContext,1.0F),R.color.colororiage, 0, 0, 0));
                return tv;
            }
        });

    }

    @Override
    public Object getRequestTag() {
        return this;
    }


    /**
     * Runs only when the course rich text is non-empty, so the page is never built from null.
     */
    private void initIntroWebView(){
        WebSettings webSettings = coursecontent_introduceweb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);  //设置适应Html5

        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        coursecontent_introduceweb.setWebViewClient(new LocalWebViewClient());

        // TEXT_AUTOSIZING, added in API 19, enlarges small text to stay readable; older devices
        // use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // With no base URL, relative links in the rich text have nothing to resolve against. The
        // html goes in as it is, so a '#' or '%' in it (a CSS colour) is text, not URL syntax.
        coursecontent_introduceweb.loadDataWithBaseURL(null, buildHtml(courseDetailData.getCourse().getRichText()), "text/html", "utf-8", null);
    }

    /**
     * Same setup as initIntroWebView, applied to the teacher view; it runs only when the teacher
     * rich text is non-empty.
     */
    private void initTeacherWebView(){
        WebSettings webSettings = coursecontent_teacherintroduceweb.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);  //设置适应Html5

        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        coursecontent_teacherintroduceweb.setWebViewClient(new LocalWebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // A null base URL again leaves relative links in the teacher text unresolved.
        coursecontent_teacherintroduceweb.loadDataWithBaseURL(null, buildHtml(courseDetailData.getTeacher().getRichText()), "text/html", "utf-8", null);
    }

    /**
     * Wraps an HTML fragment in a full UTF-8 page. The content is joined in raw, not escaped, so
     * its markup is rendered as is.
     */
    private String buildHtml(String content) {
        // The viewport fixes the scale at 1 and blocks user zoom. The CSS makes the body and every
        // img 97% of the view width, so wide images shrink to fit instead of overflowing.
        String head = "<!DOCTYPE html><html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width,initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no'/><title>Title</title><style >body{ overflow:scrolling;width:97%;box-sizing: border-box;}img{width:97%}</style></head><body>";
        String end = "</body></html>";
        return head + content + end;
    }



}
