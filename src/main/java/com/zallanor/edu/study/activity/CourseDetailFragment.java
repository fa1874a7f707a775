/*
 * Shows one course's detail screen: its cover, titles, teacher, a finished or new badge, a collect
 * toggle and a share action, with two child tabs below. initData reads courseId from the arguments
 * and sends message 1 after a delay. handleBackgroundMessage then starts the detail request and
 * the collect-status request. A successful detail response fills courseDetailData, which builds
 * the pager and fills the header, and share later reads it. isCollected is set by the status
 * check, flipped by toggleCollect on success, and decides both the button label and the checkFlag
 * of the next toggle. Sharing first checks runtime permissions and resumes in
 * onRequestPermissionsResult under request code 123.
 */
package com.zallanor.edu.study.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.CourseDetailData;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.study.fragment.CourseDetailContentFragment;
import com.zallanor.edu.study.fragment.CourseDetailCourseFragment;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.ContextBitmapTransform;
import com.zallanor.edu.utils.JsonUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.AllAlertDialog;
import com.zallanor.edu.views.LoadingDialog;
import com.zallanor.edu.views.tabview.XTabLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程详情页
 */
public class CourseDetailFragment extends MainBaseFragment {

	@BindView(R.id.coursedetail_xtab)
	XTabLayout coursedetail_xtab;
	@BindView(R.id.coursedetail_vp)
	ViewPager coursedetail_vp;

	@BindView(R.id.coursedetail_iv)
	ImageView coursedetail_iv;
	@BindView(R.id.coursedetail_title)
	TextView coursedetail_title;
	@BindView(R.id.coursedetail_title1)
	TextView coursedetail_title1;
	@BindView(R.id.coursedetail_teacher)
	TextView coursedetail_teacher;
	@BindView(R.id.coursedetail_addcourse)
	TextView coursedetail_addcourse;
	@BindView(R.id.coursedetail_isfinishi)
	ImageView coursedetail_isfinishi;
	@BindView(R.id.iv_titleic)
	ImageView iv_titleic;
	@BindView(R.id.titleName)
	TextView titleName;
	/**
	 * fragmentList and tabTitles are read by the same position, so both must keep the same length
	 * and order; setupViewPager rebuilds both.
	 */
	private ArrayList<Fragment> fragmentList;
	private ArrayList<String> tabTitles;
	/**
	 * Stays null when there are no arguments, and every request method returns early on an empty
	 * id.
	 */
	private String courseId;
	private CourseDetailData courseDetailData;
	/**
	 * getInt returns 0 when the "from" key is missing.
	 */
	private int fromSource;
	/**
	 * isCollected: 该课程是否被当前登录用户的收藏
	 */
	private boolean isCollected;
	@OnClick(R.id.iv_back)
	public void back()
	{
		// Closing goes through the host activity's back handling rather than removing the fragment
		// directly.
		getActivity().onBackPressed();
	}

	public static CourseDetailFragment newInstance()
	{
		return new CourseDetailFragment();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.act_coursedetail1;
	}

	@Override
	public void initData()
	{
		super.initData();

		titleName.setVisibility(View.GONE);
		LogUtils.log("TAG", "coursedetail=--arguments=" + getArguments());
		if (getArguments() != null)
		{

			courseId = getArguments().getString(Constants.KEY_COURSE_ID);
			fromSource = getArguments().getInt("from");

			LogUtils.log("TAG", "coursedetailfragment----courseId=" + courseId);

		}
		// Message what 1 is the trigger that handleBackgroundMessage below turns into the two
		// network loads, 400 ms after initData.
		backgroundHandler.sendEmptyMessageDelayed(1, 400);

		iv_titleic.setVisibility(View.VISIBLE);
		iv_titleic.setImageResource(R.drawable.nav_ic_share_white);
	}

	@Override
	protected void handleBackgroundMessage(Message msg)
	{
		super.handleBackgroundMessage(msg);
		if (msg.what == 1)
		{
			// Both requests run in parallel, each with its own callback, and both share this
			// fragment as request tag.
			loadCourseDetail();
			loadCollectStatus();
		}
	}
	/**
	 * loadCollectStatus: 查询当前课程的是否收藏
	 */
	private void loadCollectStatus()
	{
		// A guest user or a missing course skips the check, so isCollected stays false and the
		// button keeps its layout text.
		if (MyApp.userId == null || TextUtils.isEmpty(courseId))
		{
			return;
		}
		LoadingDialog.showLoading(mainActivity, "正在加载");
		Map<String, Object> params = new HashMap<>();
		params.put("accUserId", MyApp.userId);
		params.put("courseId", courseId);

		HttpClient.postSignedWithParams(ApiUrls.CHECK_COLLECT_URL, getRequestTag(), params, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "response="+response);
				// Only a flag of exactly "2" means collected; any other value, or a missing flag,
				// counts as not collected.
				if ("2".equals(JsonUtils.getString(response, "flag"))) {
					isCollected = true;
				} else {
					isCollected = false;
				}
				updateCollectButton();
			}

			@Override
			public void onServerError(String errMsg) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "onFail=" + errMsg);
				ToastUtils.showToast(MyApp.getAppContext(), errMsg);
			}

			@Override
			public void onRequestError(Request request, Exception e) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "onError="+e.getMessage());
			}
		});
	}

	private void updateCollectButton()
	{
		// The label only changes while the fragment is visible, but isCollected is already
		// updated, so the next toggle still sends the correct checkFlag.
		if (isVisible())
		{
			if (isCollected)
			{
				coursedetail_addcourse.setText("已收藏");
			}
			else
			{
				coursedetail_addcourse.setText("收藏课程");
			}
		}
	}

	private void loadCourseDetail()
	{
		if (!NetworkUtil.isNetworkAvailable(mainActivity))
		{
			ToastUtils.showToast(mainActivity, "请检查网络连接");
			return;
		}
		if (TextUtils.isEmpty(courseId))
		{
			ToastUtils.showToast(mainActivity, "课程不存在");
			return;
		}
		LoadingDialog.showLoading(mainActivity, "正在加载");
		Map<String, Object> params = new HashMap<>();
		// The user id is optional here, so guests can still load course details.
		if (MyApp.userId != null)
		{
			params.put("accUserId", MyApp.userId);
		}
		params.put("courseId", courseId);

		HttpClient.getSignedWithParams(ApiUrls.COURSE_DETAIL_URL, getRequestTag(), params, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				LogUtils.log("TAG", "getCourseDetailresponse="+response);
				LoadingDialog.stopLoading();
				// A response that arrives while the fragment is hidden is dropped;
				// courseDetailData then stays null and share shows its no-content toast.
				if (isVisible()) {
					courseDetailData = JsonUtils.fromJson(response, CourseDetailData.class);
					// The pager is built before the header is filled; both read the freshly parsed
					// courseDetailData.
					setupViewPager();
					bindCourseData();
				}
			}

			@Override
			public void onServerError(String errMsg) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "onFail=" + errMsg);
				ToastUtils.showToast(MyApp.getAppContext(), errMsg);
			}

			@Override
			public void onRequestError(Request request, Exception e) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "onError="+e.getMessage());
			}
		});
	}

	private void bindCourseData()
	{
		// The cover is center-cropped and then passed through ContextBitmapTransform; default_1
		// shows while loading and if the load fails.
		Glide.with(mainActivity).load(courseDetailData.getCourse().getCourseLogoUrl()).transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext())).placeholder(R.drawable.default_1).error(R.drawable.default_1).into(coursedetail_iv);
		coursedetail_title.setText(courseDetailData.getCourse().getCourseName());
		coursedetail_title1.setText(courseDetailData.getCourse().getCourseTip());
		coursedetail_teacher.setText("主讲老师：" + courseDetailData.getTeacher().getTeacherName());
		// isOver equal to 1 shows the finished badge; any other value shows the new badge.
		if (courseDetailData.getCourse().getIsOver() == 1) {
			coursedetail_isfinishi.setImageResource(R.drawable.ic_finish);
		} else {
			coursedetail_isfinishi.setImageResource(R.drawable.ic_new);
		}

	}

	@Override
	public Object getRequestTag()
	{
		// The fragment itself serves as the tag for every request it sends.
		return this;
	}

	private void setupViewPager()
	{

		fragmentList = new ArrayList<>();

		CourseDetailContentFragment contentFragment = new CourseDetailContentFragment();
		CourseDetailCourseFragment courseFragment = new CourseDetailCourseFragment();
		// One Bundle instance is given to both child fragments, so they share the same argument
		// map.
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseDetailData", courseDetailData);
		contentFragment.setArguments(bundle);
		courseFragment.setArguments(bundle);

		fragmentList.add(contentFragment);
		fragmentList.add(courseFragment);

		tabTitles = new ArrayList<>();
		tabTitles.add("内容");
		tabTitles.add("课程");

		coursedetail_vp.setOffscreenPageLimit(0);
		coursedetail_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				// The page count comes from tabTitles, so a title without a matching fragment
				// would make getItem go out of range.
				return tabTitles.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return tabTitles.get(position);
			}

		});
		coursedetail_xtab.setupWithViewPager(coursedetail_vp);
		// Selecting a tab moves the pager to the same index; the null check covers a callback that
		// arrives after the views are unbound.
		coursedetail_xtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(XTabLayout.Tab tab) {
				if (coursedetail_vp != null)
				{
					coursedetail_vp.setCurrentItem(tab.getPosition());
				}
			}

			@Override
			public void onTabUnselected(XTabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(XTabLayout.Tab tab) {

			}
		});

		// Opens at index 1, the second tab, rather than the first.
		coursedetail_vp.setCurrentItem(1);
	}


	@OnClick({R.id.coursedetail_addcourse, R.id.iv_titleic})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.coursedetail_addcourse:

				toggleCollect();
				break;
			case R.id.iv_titleic:
				/**
				 * 分享
				 */
				checkPermissionAndShare();
				break;
		}

	}

	private void toggleCollect()
	{

		// A guest who taps collect is sent to requestPhonePermission, and no request is sent.
		if (MyApp.userId == null) {
			/**
			 * 先登录，才能收藏
			 */
			requestPhonePermission();
			return;
		}

		if (TextUtils.isEmpty(courseId))
		{
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(mainActivity))
		{
			ToastUtils.showToast(mainActivity, "请检查网络连接");
			return;
		}
		LoadingDialog.showLoading(mainActivity, "正在加载");

		Map<String, Object> params = new HashMap<>();
		params.put("accUserId", MyApp.userId);
		params.put("courseId", courseId);
		// checkFlag follows the current state: when collected it sends 2, otherwise 1. For
		// example, a first tap on an uncollected course sends 1 and then flips isCollected to
		// true.
		params.put("checkFlag", isCollected ? 2 : 1);
		HttpClient.postSignedWithParams(ApiUrls.TOGGLE_COLLECT_URL, getRequestTag(), params, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				LogUtils.log("TAG", "response=" + response);
				// Event 109 is posted on every successful toggle so that subscribers elsewhere can
				// react, before the local state flips.
				EventBus.getDefault().post(new MyEBEvent(109));
				LoadingDialog.stopLoading();
				// The state flips only on success; on a server or request error, isCollected and
				// the label stay as they were.
				isCollected = !isCollected;
				updateCollectButton();
			}

			@Override
			public void onServerError(String errMsg) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "onFail=" + errMsg);
				ToastUtils.showToast(MyApp.getAppContext(), errMsg);
			}

			@Override
			public void onRequestError(Request request, Exception e) {
				LoadingDialog.stopLoading();
				LogUtils.log("TAG", "onError=" + e.getMessage());
			}
		});
	}

	/**
	 * 友盟分享callback
	 */
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			LogUtils.log("TAG", "platform=" + platform.toString());
		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			LogUtils.log("TAG", "成功了=" + platform.toString());
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			LogUtils.log("TAG", "分享失败=" + t.getMessage());
			// For QQ and QZONE targets, and for the WEIXIN pair, the failure toast appears only
			// when the matching app is missing; SINA is handled the same way. Any other platform
			// gets a generic failure toast with the error message.
			if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
				if (!UMShareAPI.get(mainActivity).isInstall(mainActivity, SHARE_MEDIA.QQ)) {
					ToastUtils.showToast(MyApp.getAppContext(), "请先安装QQ");
				}
			} else if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
				if (!UMShareAPI.get(mainActivity).isInstall(mainActivity, SHARE_MEDIA.WEIXIN)) {
					ToastUtils.showToast(MyApp.getAppContext(), "请先安装微信");
				}
			} else if (SHARE_MEDIA.SINA.equals(platform)) {
				if (!UMShareAPI.get(mainActivity).isInstall(mainActivity, SHARE_MEDIA.SINA)) {
					ToastUtils.showToast(MyApp.getAppContext(), "请先安装新浪微博");
				}
			} else {
				ToastUtils.showToast(MyApp.getAppContext(), "分享失败" + t.getMessage());
			}
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			LogUtils.log("TAG", "取消了=" + platform.toString());
		}
	};

	/**
	 * 分享
	 */
	public void checkPermissionAndShare() {
		// Runtime permission checks apply only from API 23 (M); on older releases, permissions are
		// granted at install and share runs at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
			if (hasAllPermissions(permissions)) {
				share();
			} else {
				// Request code 123 must match the case in onRequestPermissionsResult, or sharing
				// never resumes after the system prompt.
				requestPermissions(permissions, 123);
			}
		} else {
			share();
		}
	}

	private boolean hasAllPermissions(String[] permissions) {
		for (String permission : permissions) {
			// The check stops at the first permission that is not granted.
			if (android.support.v4.content.ContextCompat.checkSelfPermission(mainActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}

		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 123: {
				boolean grantedAllPermissions = true;
				// Any single denial makes the result a denial; if grantResults is empty, the flag
				// stays true and share runs.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						grantedAllPermissions = false;
						break;
					}
				}
				if (grantedAllPermissions) {
					share();
				} else {
					showPermissionDeniedDialog();
				}
				break;
			}
		}
	}

	/**
	 * showPermissionDeniedDialog: 用户拒绝了权限，显示dialog提示用户手动打开
	 */
	private void showPermissionDeniedDialog() {
		// The positive button opens this app's system settings details page so the user can grant
		// permissions there; the negative button only dismisses the dialog.
		new AllAlertDialog(mainActivity).builder().setTitle("提示").setPositiveButton("需要手动打开权限", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		}).show();
	}

	private void share() {
		// Sharing needs the loaded detail data and a non-empty share URL; it is reached both
		// directly and after a permission grant.
		if (courseDetailData == null || TextUtils.isEmpty(courseDetailData.getShareUrl())) {
			ToastUtils.showToast(MyApp.getAppContext(), "暂无分享内容");
			return;
		}
		UMWeb web = new UMWeb(courseDetailData.getShareUrl());
		// An empty course name falls back to a fixed title, and an empty course tip falls back to
		// the fixed description below.
		web.setTitle(TextUtils.isEmpty(courseDetailData.getCourse().getCourseName()) ? "悦读-倾情分享" : courseDetailData.getCourse().getCourseName());
		web.setThumb(new UMImage(mainActivity, R.drawable.ic_shareicon));

		String shareTip;
		if (TextUtils.isEmpty(courseDetailData.getCourse().getCourseTip())) {
			shareTip = "快来悦读，坐享海量免费音频、书籍！听小说、学语言、自我提升、职场晋级、礼仪规范、修心养性、国学历史、亲子幼儿、心理沟通、世界名著、生活美学、理财管理、穿搭美妆、考试升学……";
		} else {
			shareTip = courseDetailData.getCourse().getCourseTip();
		}
		web.setDescription(shareTip);
		// The share panel offers only the QQ, QZONE, WEIXIN and WEIXIN_CIRCLE targets, and it
		// reports the outcome through shareListener.
		new ShareAction(mainActivity).withMedia(web)
				.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(shareListener).open();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the share API's hold on the activity when this fragment's view is torn down.
		UMShareAPI.get(mainActivity).release();
	}
}
