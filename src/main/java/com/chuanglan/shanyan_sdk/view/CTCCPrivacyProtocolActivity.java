/*
 * Shows a protocol or help page: a tappable title bar above a WebView that fills the rest of the
 * screen and loads either the "url" extra or a built-in help page. Back steps through the
 * WebView's history before it closes the page.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytarex.ResourceHelper;

/**
 * Help and protocol page of the one-key login. Extra "url": the page to show; "-1" (the help
 * buttons pass it) or nothing shows the built-in help on one-key login.
 */
public class CTCCPrivacyProtocolActivity extends Activity {
	/**
	 * Built-in help shown when no page address is given; it is loaded as data, so it needs no
	 * network.
	 */
	private static final String HELP_HTML = "<html><body style=\"padding:12px;color:#333\">"
			+ "<h3>本机号码一键登录</h3>"
			+ "<p>一键登录由您的手机卡所属运营商（中国移动、中国联通、中国电信）提供认证服务，"
			+ "通过移动数据网络识别本机号码，无需输入验证码即可登录。</p>"
			+ "<p>使用时请插入手机卡并打开移动数据；在无法识别本机号码时，请使用其他方式登录。</p>"
			+ "<p>认证过程中，运营商仅向应用提供用于登录的本机号码凭证。</p>"
			+ "</body></html>";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");

		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText("服务协议");
		title.setTextSize(17);
		title.setTextColor(Color.parseColor("#080808"));
		title.setGravity(Gravity.CENTER);
		int padding = ResourceHelper.dip2px(this, 12);
		title.setPadding(padding, padding, padding, padding);
		// Tapping the title is the page's in-screen way to close it.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		column.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		webView = new WebView(this);
		// With a WebViewClient set, links followed inside the page load in this WebView instead of
		// leaving the app, which is what gives back a history to step through.
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 gives the WebView all the height the title leaves.
		column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(column);

		// Null, empty and "-1" all fall back to the built-in help.
		if (url == null || url.length() == 0 || "-1".equals(url)) {
			webView.loadDataWithBaseURL(null, HELP_HTML, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// While the WebView has history, back goes one page back; only at its first page does back
		// close the activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
