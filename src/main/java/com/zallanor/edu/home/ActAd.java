/*
 * Shows a web page in a WebView, with the URL taken from the launching Intent's "webviewurl" extra
 * and a fixed "详情" title. initialize reads the extras, stores the "from" value in fromSource and
 * hands the URL to initWebView, which configures the settings and then loads the page. The back
 * icon and the hardware back key both go through back(), so the rule about fromSource is applied
 * the same way on either path.
 */
package com.zallanor.edu.home;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.utils.LocalWebViewClient;

/**
 * Description: 广告
 */

public class ActAd extends BaseActivity {

    @BindView(R.id.ad_webview)
    WebView ad_webview;

    @BindView(R.id.titleName)
    TextView titleName;

    /**
     * Where the screen was opened from, read from the "from" extra (default 2). Only the value 1
     * makes back() open MainActivity1 before finishing.
     */
    private int fromSource;

    @Override
    protected int getLayoutId() {
        return R.layout.act_ad;
    }

    @Override
    protected void initialize() {

        titleName.setText("详情");

        String webviewurl = getIntent().getStringExtra("webviewurl");
        fromSource = getIntent().getIntExtra("from",2);

        initWebView(webviewurl);
    }

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    protected Object getRequestTag() {
        return this;
    }

    /**
     * 初始化webview
     */
    private void initWebView(String url) {

        WebSettings mWebSettings = ad_webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // 设置DOM storage API是否生效
        mWebSettings.setDomStorageEnabled(true);
        //是否支持Viewport属性设置网页布局
        mWebSettings.setUseWideViewPort(true);
        //是否使用LOAD模式  调整到适合webview大小
        mWebSettings.setLoadWithOverviewMode(true);
        ad_webview.setWebViewClient(new LocalWebViewClient());
        // TEXT_AUTOSIZING 只有在 API 19 之上才有
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Called last, so every setting above is already in place when the first page loads.
        ad_webview.loadUrl(url);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
        }
    }

    private void back() {
        // With fromSource 1 a new MainActivity1 is started and this screen then closes. Any other
        // value, such as the default 2, only closes this screen.
        if(fromSource == 1){
            startActivity(new Intent(ActAd.this,MainActivity1.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击回退键时走 back() 的返回逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // super.onKeyDown is skipped for the back key, so back() alone decides what happens.
            return false;
        } else {
            // Every other key keeps the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
