/*
 * Builds the operator auth page in code inside a FrameLayout: a column with title bar, logo,
 * masked number, login button and "other login" text, plus an operator line pinned to the bottom
 * and a hidden, centred progress bar. The answer goes to the held callback at most once, through
 * sendResult: the login button sends agreement and then finishes, while back and onDestroy send
 * the cancel code, which is ignored if an answer already went out. Subclasses change only the
 * operator text and the view object passed to listeners. After the content is set, views with a
 * known id name get their listeners from RegisterManager.
 */
package com.sdk.mobile.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.base.api.OnCustomViewListener;
import com.sdk.mobile.manager.RegisterManager;

import app.sytarex.ResourceHelper;
import app.view.OauthView;

import auth.ui.ResultCallback;
import auth.ui.ResultCallbackHolder;

import oauth.OauthViewProxy;

import java.util.Map;

/**
 * The operator auth page (China Unicom): shows the masked number of the SIM and asks the user to
 * log in with it. The answer goes to the callback held by ResultCallbackHolder: 1000 when the user
 * agrees, 1011 when the page is left without agreeing. Views carry the id names "oauth_logo",
 * "iv_oauth_help" and "cucc_switch_button", so listeners registered with RegisterManager and the
 * SDK's page observer can reach them.
 *
 * Extras: "mobile" (masked number), "isShowHelp", "isShowOtherBtn".
 */
public class OauthActivity extends Activity {
	public static final String EXTRA_MOBILE = "mobile";
	public static final String EXTRA_SHOW_HELP = "isShowHelp";
	public static final String EXTRA_SHOW_OTHER = "isShowOtherBtn";

	/**
	 * Result codes passed to the callback; the Telecom subclass answers with the same values.
	 */
	public static final int CODE_AGREED = 1000;
	public static final int CODE_CANCELED = 1011;

	private String mobile;
	/**
	 * loadingView and loginButton are set in buildContent, so showLoading and hideLoading work
	 * only after onCreate has run.
	 */
	private ProgressBar loadingView;
	private Button loginButton;
	private boolean resultSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobile = getIntent().getStringExtra(EXTRA_MOBILE);
		// The content must exist before bindRegisteredViews searches it with findViewById.
		setContentView(buildContent());
		bindRegisteredViews();
	}

	private View buildContent() {
		ResourceHelper res = ResourceHelper.getInstance(this);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// title bar: back, title, help
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int barPadding = dp(10);
		bar.setPadding(barPadding, barPadding, barPadding, barPadding);
		ImageView back = new ImageView(this);
		int backIcon = res.getDrawableId("left");
		if (backIcon != 0) {
			back.setImageResource(backIcon);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow goes through onBackPressed, so it sends the cancel code just as
				// the system back key does.
				onBackPressed();
			}
		});
		bar.addView(back, new LinearLayout.LayoutParams(dp(26), dp(26)));
		TextView title = new TextView(this);
		title.setText("免密登录");
		title.setTextColor(Color.parseColor("#080808"));
		title.setTextSize(17);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		ImageView help = new ImageView(this);
		// viewId gives the resource id for the name when one exists, otherwise a generated id.
		help.setId(viewId(res, "iv_oauth_help"));
		int helpIcon = res.getDrawableId("sy_help");
		if (helpIcon != 0) {
			help.setImageResource(helpIcon);
		}
		help.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_HELP, false) ? View.VISIBLE : View.GONE);
		bar.addView(help, new LinearLayout.LayoutParams(dp(26), dp(26)));
		column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView logo = new ImageView(this);
		logo.setId(viewId(res, "oauth_logo"));
		int logoIcon = res.getDrawableId("preoperaicon");
		// Falls back to the app's launcher icon when "preoperaicon" is not found.
		logo.setImageResource(logoIcon != 0 ? logoIcon : getApplicationInfo().icon);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(70), dp(70));
		logoParams.topMargin = dp(40);
		column.addView(logo, logoParams);

		TextView number = new TextView(this);
		number.setText(mobile == null ? "" : mobile);
		number.setTextColor(Color.BLACK);
		number.setTextSize(22);
		LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		numberParams.topMargin = dp(20);
		column.addView(number, numberParams);

		loginButton = new Button(this);
		loginButton.setText("本机号码一键登录");
		loginButton.setTextColor(Color.WHITE);
		int buttonBg = res.getDrawableId("onekeybackground");
		if (buttonBg != 0) {
			loginButton.setBackgroundResource(buttonBg);
		} else {
			loginButton.setBackgroundColor(Color.parseColor("#2076f6"));
		}
		// Sending before finish makes onDestroy's later cancel a no-op; disabling the button in
		// showLoading keeps a second tap out.
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				sendResult(CODE_AGREED, "用户同意授权");
				finish();
			}
		});
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dp(280), dp(46));
		buttonParams.topMargin = dp(30);
		column.addView(loginButton, buttonParams);

		TextView other = new TextView(this);
		// This view has no click listener of its own: a tap does something only if a listener is
		// registered under "cucc_switch_button".
		other.setId(viewId(res, "cucc_switch_button"));
		other.setText("其他方式登录");
		other.setTextColor(Color.parseColor("#8b8e95"));
		other.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_OTHER, false) ? View.VISIBLE : View.GONE);
		LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		otherParams.topMargin = dp(20);
		column.addView(other, otherParams);

		TextView service = new TextView(this);
		// getServiceText is called from onCreate, so a subclass override already applies here.
		service.setText(getServiceText());
		service.setTextColor(Color.parseColor("#8b8e95"));
		service.setTextSize(12);
		FrameLayout.LayoutParams serviceParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		serviceParams.bottomMargin = dp(30);
		// Added to the frame, not the column, so the line sits at the bottom of the screen
		// whatever the column holds.
		root.addView(service, serviceParams);

		loadingView = new ProgressBar(this);
		// Hidden until showLoading runs; added last, so it draws above the rest of the frame.
		loadingView.setVisibility(View.GONE);
		root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return root;
	}

	/**
	 * The operator named under the page.
	 */
	protected String getServiceText() {
		return "认证服务由中国联通提供";
	}

	/**
	 * The page as handed to RegisterManager listeners.
	 */
	protected OauthView createOauthView() {
		// A new proxy for each call; bindRegisteredViews calls this on every click.
		return new OauthViewProxy(this);
	}

	private void bindRegisteredViews() {
		ResourceHelper res = ResourceHelper.getInstance(this);
		for (Map.Entry<String, OnCustomViewListener> entry
				: RegisterManager.getInstance().getCustomViewListeners().entrySet()) {
			int id = res.getViewId(entry.getKey());
			// Names that resolve to 0, or to an id not on this page, are skipped; ids generated by
			// viewId never match a registered name, so a listener only reaches a view whose id
			// name exists as a resource.
			View view = id == 0 ? null : findViewById(id);
			if (view == null) {
				continue;
			}
			final OnCustomViewListener listener = entry.getValue();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click gets a fresh OauthView wrapping this activity, made by the
					// overridable createOauthView.
					listener.onClick(v, createOauthView());
				}
			});
		}
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		// The button stays disabled until hideLoading turns it back on.
		loginButton.setEnabled(false);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		loginButton.setEnabled(true);
	}

	/**
	 * The masked number shown on the page.
	 */
	public String getMobile() {
		return mobile;
	}

	@Override
	public void onBackPressed() {
		// Sent before super, which finishes the activity; the onDestroy that follows then does
		// nothing.
		sendResult(CODE_CANCELED, "用户取消免密登录");
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Leaving the page any other way (e.g. "other login") counts as not agreeing; a listener
		// that already took the result has dropped the callback by then.
		sendResult(CODE_CANCELED, "用户取消免密登录");
		super.onDestroy();
	}

	private void sendResult(int code, String msg) {
		if (resultSent) {
			return;
		}
		resultSent = true;
		ResultCallback callback = ResultCallbackHolder.getResultCallback();
		// With no callback held, the answer is dropped, but the flag still blocks later ones.
		if (callback != null) {
			callback.onResult(code, msg);
		}
	}

	private static int viewId(ResourceHelper res, String name) {
		int id = res.getViewId(name);
		// View.generateViewId does not collide with build-time R.id values, so the fallback never
		// takes another view's id.
		return id != 0 ? id : View.generateViewId();
	}

	private int dp(float value) {
		return ResourceHelper.dip2px(this, value);
	}
}
