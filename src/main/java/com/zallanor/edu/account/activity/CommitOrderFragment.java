/*
 * Lets the user choose a package and create an order, either for VIP membership when no course id
 * is in the arguments, or for a column purchase when one is. initData sets the title, buy label
 * and agreement link for the chosen case, and for VIP it also loads membership status. A delayed
 * message then loads the package list for the order type, preselects the first package and fills
 * the list. The buy button checks the agreement box and a selection, creates the order, then opens
 * VIPBuyFragment with the returned order data and the course id. selectedPosition is shared by the
 * list's click listener and submitOrder, and event 101 closes the page.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.account.adapter.VIPListAdapter;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.OrderData;
import com.zallanor.edu.model.Userinfo;
import com.zallanor.edu.model.VipPackage;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.JsonUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.views.LoadingDialog;

import comment.HttpCallback;
import comment.ApiUrls;
import comment.HttpClient;

import com.alibaba.fastjson.TypeReference;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通VIP
 * 课程，或专题升级成VIP的页面
 */
public class CommitOrderFragment extends MainBaseFragment {

  @BindView(R.id.vipopen_iv)
  ImageView vipopen_iv;//头像
  @BindView(R.id.vipopen_name)
  TextView vipopen_name;//用户昵称
  @BindView(R.id.vipopen_isopen)
  TextView vipopen_isopen;//当前订阅者状态
  @BindView(R.id.vipopen_checkbox)
  CheckBox vipopen_checkbox;//复选框
  @BindView(R.id.vipopen_vippro)
  TextView vipopen_vippro;//协议
  @BindView(R.id.vipopen_listtitle)
  TextView vipopen_listtitle;//列表标签
  @BindView(R.id.vipopen_rcy)
  RecyclerView vipopen_rcy;//列表
  @BindView(R.id.vipopen_buy)
  Button vipopen_buy;//购买
  @BindView(R.id.titleName)
  TextView titleName;//标题
  private int vipStatus;//vip状态
  /**
   * A value of -1 means no package is selected yet. It becomes 0 when packages arrive and then the
   * tapped row, and onClick refuses to submit while it is -1.
   */
  private int selectedPosition = -1;

  private Userinfo userInfo;
  private VIPListAdapter adapter;
  /**
   * Indexed by selectedPosition when the order is built.
   */
  private List<VipPackage> vipPackages;

  /**
   * Null selects VIP mode everywhere: the titles, the agreement link, orderType 1 instead of 2,
   * and which package id is sent.
   */
  private String courseId;

  @OnClick(R.id.iv_back)
  public void back() {
    getActivity().onBackPressed();
  }

  public static CommitOrderFragment newInstance() {

    Bundle args = new Bundle();
    CommitOrderFragment fragment = new CommitOrderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.act_vipopen;
  }

  @Override
  public void initData() {
    super.initData();
    // The isRegistered check keeps a repeated initData from registering twice. unregister happens
    // in onDestroy.
    if (!EventBus.getDefault().isRegistered(getRequestTag())) {
      EventBus.getDefault().register(getRequestTag());
    }
    if (MyApp.userId != null) {
      // The header is filled only when a non-empty cached user JSON exists under the USERINFO key.
      String userInfoStr = CacheUtils.getString(activity, Constants.USERINFO);
      if (userInfoStr != null && !userInfoStr.isEmpty()) {
        userInfo = JsonUtils.parseObject(userInfoStr, Userinfo.class);
        showUserInfo();
      }
    }
    Bundle bundle = getArguments();
    if (bundle != null) {
      courseId = bundle.getString(Constants.COURSE_ID);
    }
    LogUtils.log("TAG", "courseid=" + courseId);
    if (courseId == null) {
      titleName.setText("VIP会员");
      vipopen_listtitle.setText("VIP会员购买");
      showVipAgreement();
      loadVipStatus();
    } else {
      titleName.setText("专栏购买");
      vipopen_listtitle.setText("专栏购买");
      vipopen_buy.setText("提交订单");
      showCourseAgreement();
      // In column mode the membership status line is hidden and no status request is made.
      hideIsOpenText();
    }
    // Handled as message 1 in handleUIMessage, which loads the packages.
    mUIHandler.sendEmptyMessageDelayed(1, 300);
  }

  @Override
  protected void handleUIMessage(Message msg) {
    super.handleUIMessage(msg);
    switch (msg.what) {
      case 1:
        loadVipPackages();
        break;
    }
  }


  /**
   * 隐藏订阅者状态
   */
  private void hideIsOpenText() {
    vipopen_isopen.setVisibility(View.GONE);

  }

  /**
   * 专栏开通协议
   */
  private void showCourseAgreement() {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("我已阅读专栏开通协议:");
    // The span runs from 0 to 11, which covers all 11 characters of the appended text, so the
    // whole line opens the column agreement.
    ssb.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View view) {
        LogUtils.log("TAG", "我已阅读专栏购买协议");
        activity.openWebPage(ApiUrls.TOPIC_AGREEMENT, 2);
      }
    }, 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    vipopen_vippro.setText(ssb);
    vipopen_vippro.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * VIP会员开通协议
   */
  private void showVipAgreement() {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("我已阅读VIP会员开通协议:");
    // Here the span runs from 0 to 14, which again covers the full 14-character text.
    ssb.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View view) {
        LogUtils.log("TAG", "我已阅读VIP会员开通协议");
        activity.openWebPage(ApiUrls.VIP_AGREEMENT, 2);
      }
    }, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    vipopen_vippro.setText(ssb);
    vipopen_vippro.setMovementMethod(LinkMovementMethod.getInstance());
  }


  //vip状态
  private void loadVipStatus() {
    if (MyApp.userId != null) {
      Map<String, Object> reqParams = new HashMap<>();
      reqParams.put("accUserId", MyApp.userId);
      HttpClient.get(ApiUrls.USER_VIP, getRequestTag(), reqParams, new HttpCallback() {
        @Override
        public void onSuccess(String json) {
          LogUtils.log("TAG", "response=" + json);
          // vipStatus 1 shows the end date and renewal wording, and any other value shows the
          // not-yet-open wording.
          vipStatus = Integer.parseInt(JsonUtils.getString(json, "vipStatus"));
          if (vipStatus == 1) {
            String endTime = JsonUtils.getString(json, "endTimeStr");
            SpannableString span = new SpannableString("您的会员有效期至" + endTime);
            // The colour starts at index 8, the length of the fixed prefix, so only the appended
            // end time is coloured.
            span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colororiage)), 8, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipopen_isopen.setText(span);
            vipopen_buy.setText("续费VIP会员");
          } else {
            vipopen_isopen.setText("尚未开通VIP会员");
            vipopen_buy.setText("开通VIP会员");
          }
        }

        @Override
        public void onFail(String desc) {
          LogUtils.log("TAG", "onFail=" + desc);
          ToastUtils.showToast(MyApp.getAppContext(), desc);
        }

        @Override
        public void onError(Request request, Exception e) {
          // A transport error is only logged, which leaves the status line and buy label as set in
          // the layout.
          LogUtils.log("TAG", "onError=" + e.getMessage());

        }
      });
    }

  }

  //vip套餐
  private void loadVipPackages() {
    LoadingDialog.showLoading(activity);
    Map<String, Object> reqParams = new HashMap<>();
    // The order type matches the one submitOrder sends: 2 with the course id for a column, and 1
    // for VIP.
    if (courseId != null) {
      reqParams.put("orderType", 2);
      reqParams.put("orderTypeId", courseId);
    } else {
      reqParams.put("orderType", 1);
    }
    HttpClient.get(ApiUrls.VIP_PACKAGE_LIST, getRequestTag(), reqParams, new HttpCallback() {
      @Override
      public void onSuccess(String json) {
        LogUtils.log("TAG", "getVipPackageListresponse=" + json);
        LoadingDialog.stopLoading();
        // When the page is no longer visible, nothing is parsed and selectedPosition stays -1.
        if (isVisible()) {
          vipPackages = JsonUtils.fromJson(json, new TypeReference<List<VipPackage>>() {
          }.getType());
          if (vipPackages != null && vipPackages.size() > 0) {
            // The first package is preselected, so the buy button works without a tap on the list.
            selectedPosition = 0;
            setupPackageList();
          }
        }
      }

      @Override
      public void onFail(String desc) {
        LogUtils.log("TAG", "getVipPackageListonFail=" + desc);
        LoadingDialog.stopLoading();
        ToastUtils.showToast(MyApp.getAppContext(), desc);
      }

      @Override
      public void onError(Request request, Exception e) {
        LogUtils.log("TAG", "getVipPackageListonError=" + e.getMessage());
        LoadingDialog.stopLoading();
      }
    });
  }

  private void setupPackageList() {
    vipopen_rcy.setLayoutManager(new LinearLayoutManager(activity));
    // Nested scrolling is turned off for the list.
    vipopen_rcy.setNestedScrollingEnabled(false);
    adapter = new VIPListAdapter(activity, vipPackages, courseId);
    vipopen_rcy.setAdapter(adapter);
    adapter.setOnItemClickListener(new VIPListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // Only the tapped position is recorded, and submitOrder reads it later.
        selectedPosition = position;
      }
    });
  }

  private void showUserInfo() {
    Glide.with(activity).load(userInfo.getUserLogoUrl())
        .transform(new CircleTransform(MyApp.getAppContext()))
        .placeholder(R.drawable.zh_pho).error(R.drawable.zh_pho)
        .into(vipopen_iv);
    vipopen_name.setText(userInfo.getNickName());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(getRequestTag());
  }

  @Override
  public Object getRequestTag() {
    return this;
  }

  /**
   * 点击事件,协议同意情况
   */
  @OnClick({R.id.vipopen_buy})
  public void onClick(View view) {
      switch (view.getId()) {
          case R.id.vipopen_buy://提交订单

              // The checks run in order: agreement ticked, a package selected, not a double click,
              // then signed in. Without a user id, requestPhonePermission is called instead of
              // submitOrder.
              if (vipopen_checkbox.isChecked()) {
                  if(selectedPosition == -1){
                      ToastUtils.showToast(activity, "暂无可选信息");
                      return;
                  }
                  if(!DateTimeUtils.isDoubleClick()){
                      if(MyApp.userId != null){
                          submitOrder();
                      }else {
                          requestPhonePermission();
                      }

                  }
              } else {
                  // The reminder text names the agreement that matches the current mode.
                  if (courseId == null) {
                      ToastUtils.showToast(activity, "请阅读VIP开通协议");
                  } else {
                      ToastUtils.showToast(activity, "请阅读专栏购买协议");
                  }
              }
              break;
      }

  }

  private void submitOrder() {

    // Without a network, a toast is shown and no loading dialog is opened.
    if (!NetworkUtil.isNetworkAvailable(activity)) {
      ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接情况");
      return;
    }
    if (MyApp.userId != null) {
      LoadingDialog.showLoading(activity, "正在提交");
      Map<String, Object> reqParams = new HashMap<>();
      reqParams.put("accUserId", MyApp.userId);
      reqParams.put("deviceType", 1);
      if (courseId == null) {
        reqParams.put("orderType", 1);
      } else {
        reqParams.put("orderType", 2);
      }
      // VIP orders send the selected package's vipPkgId, and column orders send the selected
      // package's topicId, not courseId.
      reqParams.put("orderTypeId", (courseId == null ? vipPackages.get(selectedPosition).getVipPkgId() : vipPackages.get(selectedPosition).getTopicId()));
      HttpClient.post(ApiUrls.CREATE_ORDER, getRequestTag(), reqParams, new HttpCallback() {
        @Override
        public void onSuccess(String json) {
          LoadingDialog.stopLoading();
          LogUtils.log("TAG", "createOrderresponse=" + json);
          OrderData orderData = JsonUtils.parseObject(json, OrderData.class);
          Bundle bundle = new Bundle();
          // The parsed order goes to VIPBuyFragment as a Serializable under the key ORDERDATA.
          bundle.putSerializable("ORDERDATA", orderData);
          //根据courseId判断是否套餐购买
          bundle.putString(Constants.COURSE_ID, courseId);
          addFragment(VIPBuyFragment.newInstance(), bundle);
        }

        @Override
        public void onFail(String desc) {
          LoadingDialog.stopLoading();
          LogUtils.log("TAG", "createOrderonFail=" + desc);
          ToastUtils.showToast(MyApp.getAppContext(), desc);
        }

        @Override
        public void onError(Request request, Exception e) {
          // A transport error only closes the dialog and logs, with no toast.
          LoadingDialog.stopLoading();
          LogUtils.log("TAG", "createOrderonError=" + e.getMessage());
        }
      });
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onInteractEvent(MyEBEvent event) {
    switch (event.what) {
      // Event 101 pops this page off the back stack.
      case 101:
        getActivity().onBackPressed();
        break;
    }
  }
}
