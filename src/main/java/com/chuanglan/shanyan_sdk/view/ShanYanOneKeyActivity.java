/*
 * Builds the one-key login page in code: a help icon, logo, masked number, login button and an
 * optional "other login" link in one vertical column. Every exit funnels through sendResult, which
 * reports to the callback from ResultCallbackHolder at most once per page instance. The button
 * clicks send their code and then finish, so the cancel code that onDestroy sends only goes out
 * when nothing was sent before. After the content is set, handlers from HandlerRegistry are hooked
 * to any view whose id name resolves on this page.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytarex.ResourceHelper;

import auth.ui.HandlerRegistry;
import auth.ui.ResultCallback;
import auth.ui.ResultCallbackHolder;
import auth.ui.ShanYanActivityWrapper;
import auth.ui.ViewActionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own one-key login page, opened by SytaRexLauncher. It shows the masked number and
 * answers through the callback held by ResultCallbackHolder: 1000 with the access code when the
 * user logs in, 1013 for "other login", 1011 when the page is left otherwise. Handlers registered
 * with HandlerRegistry under a view id name get clicks on that view.
 *
 * Extras: "accessCode", "number", "imgeId" (logo drawable), "btnBg" (button drawable),
 * "btnTextColor" (colour value, 0 = white), "isShowHelp", "isShowOtherBtn".
 */
public class ShanYanOneKeyActivity extends Activity {
	/**
	 * Read from the "accessCode" extra in onCreate and handed to the callback on login; null if
	 * the extra is missing.
	 */
	private String accessCode;
	/**
	 * Set by the first sendResult; later calls return early, so a page gives at most one answer.
	 */
	private boolean resultSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		accessCode = intent.getStringExtra("accessCode");
		// The content must be in place before bindHandlers, which looks views up with
		// findViewById.
		setContentView(buildContent(intent));
		bindHandlers();
	}

	private View buildContent(Intent intent) {
		ResourceHelper res = ResourceHelper.getInstance(this);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		column.setBackgroundColor(Color.WHITE);
		int padding = dp(10);
		column.setPadding(padding, padding, padding, padding);

		ImageView help = new ImageView(this);
		int helpIcon = res.getDrawableId("sy_help");
		// An id of 0 is treated as no drawable, and the icon is then left empty.
		if (helpIcon != 0) {
			help.setImageResource(helpIcon);
		}
		help.setVisibility(intent.getBooleanExtra("isShowHelp", false) ? View.VISIBLE : View.GONE);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent protocol = new Intent(ShanYanOneKeyActivity.this, CTCCPrivacyProtocolActivity.class);
				// "-1" makes the protocol page show its built-in help instead of loading an
				// address.
				protocol.putExtra("url", "-1");
				startActivity(protocol);
			}
		});
		LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(dp(26), dp(26));
		helpParams.gravity = Gravity.END;
		column.addView(help, helpParams);

		ImageView logo = new ImageView(this);
		int imageId = intent.getIntExtra("imgeId", 0);
		// Without an "imgeId" extra, the app's launcher icon is shown.
		logo.setImageResource(imageId != 0 ? imageId : getApplicationInfo().icon);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(70), dp(70));
		logoParams.topMargin = dp(40);
		column.addView(logo, logoParams);

		TextView number = new TextView(this);
		String mobile = intent.getStringExtra("number");
		number.setText(mobile == null ? "" : mobile);
		number.setTextColor(Color.BLACK);
		number.setTextSize(22);
		LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		numberParams.topMargin = dp(20);
		column.addView(number, numberParams);

		Button login = new Button(this);
		login.setText("本机号码一键登录");
		int textColor = intent.getIntExtra("btnTextColor", 0);
		// 0 is fully transparent black, so it is read as unset and white is used; a caller cannot
		// ask for transparent text this way.
		login.setTextColor(textColor != 0 ? textColor : Color.WHITE);
		int btnBg = intent.getIntExtra("btnBg", 0);
		if (btnBg != 0) {
			login.setBackgroundResource(btnBg);
		} else {
			login.setBackgroundColor(Color.parseColor("#2076f6"));
		}
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is sent before finish: finish leads to onDestroy, whose cancel result
				// is then dropped because resultSent is already true.
				sendResult(1000, accessCode);
				finish();
			}
		});
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(dp(280), dp(46));
		loginParams.topMargin = dp(30);
		column.addView(login, loginParams);

		TextView other = new TextView(this);
		other.setText("其他方式登录");
		other.setTextColor(Color.parseColor("#8b8e95"));
		other.setVisibility(intent.getBooleanExtra("isShowOtherBtn", false) ? View.VISIBLE : View.GONE);
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1013 tells the caller the user chose another login method; onDestroy's 1011 is
				// suppressed the same way.
				sendResult(1013, "用户使用手机验证码进行注册登录");
				finish();
			}
		});
		LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		otherParams.topMargin = dp(20);
		column.addView(other, otherParams);
		return column;
	}

	private void bindHandlers() {
		ResourceHelper res = ResourceHelper.getInstance(this);
		final ShanYanActivityWrapper wrapper = new ShanYanActivityWrapper(this);
		// The loop runs over a copy of the registry's map, so changes to the registry while
		// binding don't affect it.
		Map<String, ViewActionHandler> handlers =
				new HashMap<String, ViewActionHandler>(HandlerRegistry.getInstance().getHandlers());
		for (Map.Entry<String, ViewActionHandler> entry : handlers.entrySet()) {
			int id = res.getViewId(entry.getKey());
			// An id of 0 means the name is not a known view id; such handlers, and those whose
			// view is not on this page, are skipped without notice.
			View view = id == 0 ? null : findViewById(id);
			if (view == null) {
				continue;
			}
			final ViewActionHandler handler = entry.getValue();
			// A registered handler replaces the view's existing click listener, so it takes over
			// that view's clicks.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every handler of this page gets the same wrapper instance.
					handler.handle(v, wrapper);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Sent on every destroy but only takes effect when no earlier answer went out, so leaving
		// by back or by the system reports 1011.
		sendResult(1011, "用户取消免密登录");
		super.onDestroy();
	}

	private void sendResult(int code, String msg) {
		if (resultSent) {
			return;
		}
		resultSent = true;
		ResultCallback callback = ResultCallbackHolder.getResultCallback();
		// With no callback held, the result is dropped, yet resultSent still blocks later results.
		if (callback != null) {
			callback.onResult(code, msg);
		}
	}

	/**
	 * Every size on this page goes through this conversion, so dp(26) scales with screen density.
	 */
	private int dp(float value) {
		return ResourceHelper.dip2px(this, value);
	}
}
