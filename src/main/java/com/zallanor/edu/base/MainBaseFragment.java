/*
 * Base fragment for pages in MainActivity1. On view creation it registers itself as the current
 * fragment with the activity's navigator, inflates and binds the subclass layout, and applies the
 * swipe edge from its LoadStateHolder. It routes messages from mUIHandler and backgroundHandler to
 * handleUIMessage and handleBackgroundMessage. onActivityCreated runs initData, and onDestroyView
 * unbinds views, drops queued background work, stops the thread and cancels OkHttp requests tagged
 * with getRequestTag. Navigation helpers add and pop fragments through the navigator, and a
 * permission-gated one-click login sends the result fields to the server and caches the returned
 * user, uid and token.
 */
package com.zallanor.edu.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import auth.ui.StatusCallback;

import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.login.ActLogin;
import com.zallanor.edu.manager.AppVersionManager;
import com.zallanor.edu.manager.FragmentNavigator;
import com.zallanor.edu.model.AddFragmentBean;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.Userinfo;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.swipbackutils.SwipeBackFragment;
import com.zallanor.edu.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;

import com.zallanor.edu.utils.WeakHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Base for fragments hosted by MainActivity1 and its FragmentNavigator. Each created view gets
 * a main-looper handler and its own background HandlerThread.
 */
public abstract class MainBaseFragment extends SwipeBackFragment{

	/** if true fragment is show and false is hide */
	public boolean isShow = true;
	/**
	 * Final and set to 1 by the only constructor, so every instance has pageType 1.
	 */
	public final int pageType;
	private Unbinder unbinder;

	/** current fragment view **/
	public View view;

	public MainBaseFragment() {
		pageType = 1;
	}
	/**
	 * Created with the fragment, so subclasses can change it in their constructor or in initData
	 * before onCreateView and onActivityCreated read it.
	 */
	protected LoadStateHolder animConfig = new LoadStateHolder();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Casting getActivity() to MainActivity1 throws ClassCastException under any other host
		// activity.
		mainActivity = (MainActivity1) getActivity();
		// These are assigned only here, not in onAttach, so they stay null until the first
		// onCreateView.
		context = mContext = activity = mActivity = mainActivity;
		fragmentStack = mainActivity.fragmentNavigator;
		fragmentStack.setCurrentFragment(this);
		// rootView and view end up as the same object, because applyAnimConfig returns its
		// argument.
		rootView = inflater.inflate(getLayoutId(), container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// The swipe edge is read from animConfig at this point and again after initData.
		view = applyAnimConfig(rootView);
		// The callback passes every message to handleUIMessage and returns true, so the message
		// counts as handled.
		mUIHandler = new WeakHandler<>(Looper.getMainLooper(), this, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				handleUIMessage(msg);
				return true;
			}
		});
		// A new thread is started each time the view is created and quit when the view is destroyed.
		loadThread = new HandlerThread("loadActivityData", Process.THREAD_PRIORITY_BACKGROUND);
		loadThread.start();
		// getLooper() waits until the started thread has prepared its looper, so start() must come
		// first.
		backgroundHandler = new WeakHandler<>(loadThread.getLooper(), this, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				handleBackgroundMessage(msg);
				return true;
			}
		});
		return attachToSwipeBack(view);
	}

	/**
	 * Runs on the main thread for messages sent through mUIHandler; empty unless a subclass
	 * overrides it.
	 */
	protected void handleUIMessage(Message msg) {

	}


	/**
	 * Runs on loadThread, so any view work done here must be sent on through mUIHandler.
	 */
	protected void handleBackgroundMessage(Message msg) {

	}

	/**
	 * Returns its argument unchanged; its only effect is applying the swipe edge from animConfig.
	 */
	private View applyAnimConfig(View view) {
		animConfig.applySwipeEdge(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isAdded keeps initData from running when the fragment is no longer added to its
		// activity.
		if (isAdded()) {
			initData();
			// initData may change the swipe edge (STATE_IDLE on tab pages), so it is applied again.
			animConfig.applySwipeEdge(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// Clears every queued message and runnable first; quit() then ends the looper so the
		// thread can finish.
		backgroundHandler.removeCallbacksAndMessages(null);
		loadThread.quit();
		// Only requests tagged with getRequestTag are cancelled; submitMobileLogin passes that
		// same tag to HttpClient.post.
		OkHttpUtils.getInstance().cancelTag(getRequestTag());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mainActivity is non-null only if onCreateView ran, so a fragment destroyed without a
		// view skips hiding the keyboard.
		if (mainActivity != null)
			hideKeyboard(mainActivity);
	}

	public abstract Object getRequestTag();

	public AddFragmentBean getAddFragmentBean() {
		return fragmentStack.createAddFragmentBean();
	}

	public LoadStateHolder getAnimConfig() {
		return animConfig;
	}

	public boolean canSwipeBack() {
		return false;
	}

	public void initData() {

	}


	protected MainActivity1 mainActivity;
	/** mainActivity under the names the pages use for it. */
	protected MainActivity1 context, mContext, activity, mActivity;

	private HandlerThread loadThread;
	public WeakHandler backgroundHandler, mUIHandler;
	protected FragmentNavigator fragmentStack;

	protected abstract int getLayoutId();

	protected View rootView;


	/**
	 * navigate sets this false so the next exit animation is skipped once. onCreateAnimation then
	 * resets it to true, but only when animConfig has exit enabled; otherwise it stays false.
	 */
	boolean animationEnabled = true;

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation = null;
		// Returning null leaves the transition without an animation. Example: after navigate, an
		// exit with exit enabled returns null and re-arms the flag.
		if (enter) {
			if (animConfig.isEnterEnabled())
				animation = AnimationUtils.loadAnimation(getActivity(), animConfig.enterAnim);
		} else {
			if (animConfig.isExitEnabled()) {
				if (animationEnabled)
					animation = AnimationUtils.loadAnimation(getActivity(), animConfig.exitAnim);
				else
					animationEnabled = true;
			}
		}
		return animation;
	}

	/**
	 * 返回上个stack，自动销毁当前stack
	 */

	public void popBackStack() {
		// Pops with no target tag or mode; navigate passes true with a tag and a mode instead.
		fragmentStack.popFragmentBackStack(this, false, null, null);
	}

	/**
	 * 返回上个stack，自动销毁当前stack
	 */
	public void navigate(String fragmentTagName, FragmentNavigator.PopBackStackMode popBackStackMode) {
		// Cleared before popping so this fragment's exit animation is suppressed for this one
		// transaction.
		animationEnabled = false;
		fragmentStack.popFragmentBackStack(this, true, fragmentTagName, popBackStackMode);
	}

	public void addFragment(Fragment fragment, Bundle bundle) {
		// Targets fl_container and adds to the back stack, so popBackStack can return to the
		// current page.
		getAddFragmentBean().setFrameID(R.id.fl_container)
				.setFragment(fragment)
				.setBundle(bundle)
				.setAddToBackStack(true)
				.commit();
	}

	/**
	 * 隐藏键盘
	 *
	 * @param activity
	 */
	public void hideKeyboard(Activity activity) {
		if (activity != null) {
			// peekDecorView returns null rather than creating the decor, and a view with no window
			// token is not attached, so both cases skip the call.
			View view = activity.getWindow().peekDecorView();
			if (view != null && view.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	protected void requestPhonePermission() {
		// Asks for READ_PHONE_STATE and then starts one-click login; if the permission is refused,
		// the login screen opens.
		requestPermissionAndLogin(Manifest.permission.READ_PHONE_STATE);
	}
	private Intent intent;
	private void requestPermissionAndLogin(String... permission) {
		// The dialog is shown before asking; the denied action and the status callback both stop
		// it.
		LoadingDialog.showLoading(mainActivity);
		AndPermission.
				with(MainBaseFragment.this)
				.permission(permission)
				.onGranted(new Action() {
					@TargetApi(Build.VERSION_CODES.M)
					@Override
					public void onAction(List<String> list) {
						// The status callback is registered before startSytaRex is called, so the
						// result arrives at onOneClickLoginResult.
						com.chuanglan.shanyan_sdk.ShanyanLoginManager.getInstance().setSytaRexListener(4, new StatusCallback() {
							@Override
							public void onStatus(int code,String result) {
								LoadingDialog.stopLoading();
								onOneClickLoginResult(code, result);
							}
						});
						com.chuanglan.shanyan_sdk.ShanyanLoginManager.getInstance().startSytaRex();
					}
				}).onDenied(new Action() {
			@Override
			public void onAction(@NonNull List<String> strings) {
				LoadingDialog.stopLoading();
				intent = new Intent(mainActivity, ActLogin.class);
				startActivity(intent);
			}
		}).start();
	}
	/**请求一键登录的结果*/
	private void onOneClickLoginResult(int code,String result) {
		LogUtils.log("TAG","拉起授权页&&一键登录code="+code+"result=="+result);
		// Only code 1000 leads to parsing; any other code opens ActLogin. optString yields "" for
		// missing keys, so only malformed JSON reaches the catch, which shows the exception text
		// as a toast.
		if(code == 1000){
			try {
				String appId;
				String accessToken;
				String telecom;
				String timestamp;
				String randoms;
				String sign;
				String version;
				String device;
				JSONObject object = new JSONObject(result);
				appId = object.optString("appId");
				accessToken = object.optString("accessToken");
				telecom = object.optString("telecom");
				timestamp = object.optString("timestamp");
				randoms = object.optString("randoms");
				sign = object.optString("sign");
				version = object.optString("version");
				device = object.optString("device");
				submitMobileLogin(appId,accessToken,telecom,timestamp,randoms,sign,version,device);

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(MyApp.getAppContext(), e.toString());
			}
		}else {
			intent = new Intent(mainActivity, ActLogin.class);
			startActivity(intent);
		}
	}
	//闪验登陆请求
	private void submitMobileLogin(String appId, String accessToken, String telecom, String timestamp, String randoms, String sign, String version, String device) {
		// Ten entries: the eight fields from the login result plus deviceId and appVersion.
		Map<String, Object> params = new HashMap<>();
		params.put("appId", appId);
		params.put("accessToken", accessToken);
		params.put("telecom", telecom);
		params.put("timestamp", timestamp);
		params.put("randoms", randoms);
		params.put("sign", sign);
		params.put("version", version);
		params.put("device", device);
		params.put("deviceId", DeviceUtils.getDeviceId(mainActivity));
		params.put("appVersion", AppVersionManager.getVersionName(mainActivity));
		HttpClient.post(ApiUrls.ONE_TAP_LOGIN_URL, getRequestTag(), params, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "getShanYanMobileresponse="+response);
				String token;
				String userinfoStr = JsonUtils.getString(response, "user");
				String isVip = JsonUtils.getString(response, "isVip");
				// "true".equals(isVip) is false for null or any other value, so VIP data is
				// written only for the exact string true.
				if ("true".equals(isVip)){
					// Stores (timeSeconds + 130) × 1000; for example, timeSeconds 1000 stores
					// 1130000.
					CacheUtils.putLong2(MyApp.getAppContext(), Constants.KEY_VIP_DATE, (DeviceUtils.timeSeconds + 130L) * 1000L);
					EventBus.getDefault().post(new MyEBEvent(101));
				}
				Userinfo userInfo = JsonUtils.fromJson(userinfoStr, Userinfo.class);
				// The user info, uid and token are all cached before event 102 is posted, so its
				// subscribers read the new values from the cache.
				CacheUtils.putString(MyApp.getAppContext(), Constants.USERINFO, userinfoStr);//存（用户信息）
				MyApp.userId = userInfo.getAccUserId();
				CacheUtils.putString(MyApp.getAppContext(), Constants.KEY_UID, userInfo.getAccUserId());
				token = JsonUtils.getString(response, "token");
				CacheUtils.putString(MyApp.getAppContext(), Constants.TOKEN, token);
				EventBus.getDefault().post(new MyEBEvent(102, userInfo));
				MobclickAgent.onProfileSignIn(userInfo.getAccUserId());
			}

			@Override
			public void onServerError(String message) {
				// Both failure paths stop the dialog; a server error shows the server's message,
				// and a request error shows a fixed retry message.
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "getShanYanMobileonFail="+message);
				ToastUtils.showToast(MyApp.getAppContext(), message);
			}

			@Override
			public void onRequestError(Request request, Exception e) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "getShanYanMobileonError="+e.getMessage());
				ToastUtils.showToast(MyApp.getAppContext(), "请稍后再试");
			}
		});
	}
}
