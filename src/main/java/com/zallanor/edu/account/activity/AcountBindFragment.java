/*
 * Manages the logged-in account's phone binding and its WeChat or QQ binding. onResume parses the
 * cached user-info JSON into userInfo and refreshes the labels. Row clicks either open the
 * phone-binding fragment or go through bindThirdAccount, which offers to unbind the platform
 * already bound or starts UMeng authorization. A successful authorization leads to
 * requestThirdBind, and a confirmed unbind calls unbindThirdAccount; both store the server
 * response as the new cached user info and call onResume to redraw. EventBus registration in
 * initData pairs with unregistration in onDestroyView.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.manager.AppVersionManager;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.Userinfo;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.AllAlertDialog;
import com.zallanor.edu.views.BottomListDialog;
import com.zallanor.edu.views.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定的账号管理页面
 */
public class AcountBindFragment extends MainBaseFragment {

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.acountsafe_phonenum)
    TextView acountsafe_phonenum;

    @BindView(R.id.acountsafe_boundphonenum)
    RelativeLayout acountsafe_boundphonenum;

    @BindView(R.id.acountsafe_weichat)
    TextView acountsafe_weichat;

    @BindView(R.id.acountsafe_qq)
    TextView acountsafe_qq;

    /**
     * Parsed from the cached USERINFO JSON in onResume; it stays null until a non-empty cache
     * exists, and bindThirdAccount treats null as not logged in.
     */
    private Userinfo userInfo;


    /**
     * Created on the first unbind prompt and reused for later prompts.
     */
    private BottomListDialog bottomDialog;
    /**
     * There is a single option in the bottom list, so any position chosen in onItemClick means
     * unbind.
     */
    private String[] items = {"解绑"};

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_acountbind;
    }

    public static AcountBindFragment newInstance() {
        Bundle args = new Bundle();
        AcountBindFragment fragment = new AcountBindFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData() {
        super.initData();
        titleName.setText("账户绑定");
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it can touch views. Event 112 re-reads the cache through
     * onResume; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent ebEvent) {
        switch (ebEvent.what) {
            case 112:
                onResume();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.acountsafe_boundphonenum, R.id.acountsafe_boundqq, R.id.acountsafe_boundweichat})
    public void onClick(View view) {
        // Each branch ignores the tap when DateTimeUtils.isDoubleClick reports a repeated click.
        // QQ maps to type 2 and WeChat to type 1, matching bindThirdAccount's codes.
        switch (view.getId()) {//绑定手机
            case R.id.acountsafe_boundphonenum:
                if (!DateTimeUtils.isDoubleClick()) {
                    addFragment(AcountBindPhoneFragment.newInstance(), null);
                }
                break;
            case R.id.acountsafe_boundqq://绑定qq操作
                if (!DateTimeUtils.isDoubleClick()) {
                    bindThirdAccount(2);
                }
                break;
            case R.id.acountsafe_boundweichat://绑定微信
                if (!DateTimeUtils.isDoubleClick()) {
                    bindThirdAccount(1);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 点击微信或QQ的操作
     *
     * @param thirdType 1微信，2QQ
     */
    private void bindThirdAccount(final int thirdType) {
        // Checks run in order: login first, then a bound phone number, then the existing
        // third-party state.
        if (userInfo == null || MyApp.userId == null) {//没有登录
            ToastUtils.showToast(MyApp.getAppContext(), "请先登录");
            return;
        }
        if (TextUtils.isEmpty(userInfo.getTel())) {//没有绑定手机号
            ToastUtils.showToast(MyApp.getAppContext(), "未绑定手机号,不可操作");
            return;
        }
        // Any thirdBind other than 0 or 2 counts as bound here. A binding on the other platform
        // blocks the action, while the same platform leads to the unbind prompt.
        if (userInfo.getThirdBind() != 2 && userInfo.getThirdBind() != 0) {//有绑定第三方
            if (userInfo.getThirdType() != thirdType) {
                // The toast is the only result of this branch; no dialog or request follows.
                ToastUtils.showToast(MyApp.getAppContext(), "已绑定其他三方,不可操作");
            } else if (userInfo.getThirdType() == thirdType) {//弹窗给用户点击是否解绑
                if (bottomDialog == null) {
                    bottomDialog = new BottomListDialog(mContext);
                }
                // The listener is set again on each prompt so that the callback captures the
                // current thirdType.
                bottomDialog.setListData(items, null);
                bottomDialog.show();
                bottomDialog.setPlaySettingDialogLinstener(new BottomListDialog.StudySettingDialogLinstener() {
                    @Override
                    public void onItemClick(int pos) {
                        bottomDialog.dismiss();
                        // A second confirmation dialog sits between the list choice and the server
                        // call; the cancel button has no handler.
                        new AllAlertDialog(mContext)
                                .builder()
                                .setTitle(thirdType == 1 ? "确认解绑微信账号?" : "确认解绑QQ账号?")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        unbindThirdAccount(thirdType);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            }
        } else {//没有绑定第三方，直接跳转到第三方授权
            // Starts UMeng authorization. The result arrives asynchronously in bindListener, not
            // here.
            if (thirdType == 1) {//微信
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, bindListener);
            } else {//QQ授权
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.QQ, bindListener);
            }
        }
    }


    //第三方授权的回调
    private UMAuthListener bindListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {//授权开始
            LogUtils.log("TAG", "登录平台=" + share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) { //授权成功的回调
            // A null or empty map is treated the same as a failed authorization.
            if (map != null && map.size() > 0) {
                Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // 只记录键名，授权数据中含有令牌
                    LogUtils.log("TAG", "登录" + "onComplete=" + "map=" + "key=" + entry.getKey());

                }
                if (SHARE_MEDIA.QQ.equals(platform)) {
                    requestThirdBind(2, map);
                } else {//微信
                    requestThirdBind(1, map);
                }

            } else {
                ToastUtils.showToast(MyApp.getAppContext(),"授权失败");
            }
        }

        // Failed and cancelled authorizations only show a toast and log; no request is sent.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {//授权失败
            LogUtils.log("TAG", "登录onError" + "平台=" + platform + ";i=" + action + "throwable=" + t);
            ToastUtils.showToast(MyApp.getAppContext(),"授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {//授权取消
            ToastUtils.showToast(MyApp.getAppContext(),"取消授权");
            LogUtils.log("TAG", "登录" + "onCancel" + "平台=" + platform + ";i=" + action);
        }
    };

    /**
     * 请求绑定第三方登录
     *
     * @param thirdType 1微信，2QQ
     * @param map 第三方授权返回的数据
     */
    private void requestThirdBind(final int thirdType , Map<String, String> map) {
        // Login is checked again because this runs from the asynchronous authorization callback.
        if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(),"请先登录");
            return;
        }
        // Every callback branch below closes this loading dialog.
        LoadingDialog.showLoading(mContext, "正在加载");
        Map<String, Object> param = new HashMap<>();
        param.put("thirdType", thirdType);
        // openid and unionid are read from the authorization map; a missing key puts null into the
        // request.
        param.put("openId", map.get("openid"));
        param.put("unionId", map.get("unionid"));
        param.put("accUserId",MyApp.userId);
        HttpClient.request(ApiUrls.THIRD_BIND, getRequestTag(), param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "theThirdbindresponse=" + response);
                // The response body becomes the new cached user info, so the onResume call that
                // follows parses it as Userinfo JSON and updates the labels.
                CacheUtils.putString(MyApp.getAppContext(), Constants.USERINFO, response);

               onResume();
            }

            @Override
            public void onFail(String error) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onFail=" + error);
                ToastUtils.showToast(MyApp.getAppContext(),error);
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onError=" + e.getMessage());
            }
        });


    }

    //移除第三方授权的回调
    private UMAuthListener unbindListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.log("TAG", "解绑平台=" + share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            LogUtils.log("TAG", "解绑平台onComplete=");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.log("TAG", "解绑onError" + "平台=" + platform + ";i=" + action + "throwable=" + t);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.log("TAG", "解绑onCancel" + "平台=" + platform + ";i=" + action);
        }
    };


    /**
     * 第三方解绑操作
     *
     * @param thirdType 微信1，  QQ2
     */
    private void unbindThirdAccount(final int thirdType) {
        // Requires the cached openId, because it is the only third-party identifier sent to the
        // server.
        if (TextUtils.isEmpty(userInfo.getOpenId())) {
            ToastUtils.showToast(MyApp.getAppContext(),"解绑失败");
            return;
        }
        if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(),"请先登录");
            return;
        }
        LoadingDialog.showLoading(mContext, "正在加载");

        // Besides the openId and user id, the request carries the device id and the app version
        // name.
        Map<String, Object> param = new HashMap<>();
        param.put("openId",userInfo.getOpenId());
        param.put("deviceId", DeviceUtils.getDeviceId(mContext));
        param.put("appVersion", AppVersionManager.getVersionName(mContext));
        param.put("accUserId", MyApp.userId);

        HttpClient.request(ApiUrls.THIRD_UNBIND, getRequestTag(), param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("TAG", "theThirdUnbindresponse=" + response);
                LoadingDialog.stopLoading();
                ToastUtils.showToast(MyApp.getAppContext(),"解绑成功");
                CacheUtils.putString(MyApp.getAppContext(), Constants.USERINFO, response);
                // Refreshes the labels from the new cache before revoking the local authorization;
                // the revoke result goes to unbindListener.
                onResume();
                //移除APP的授权
                if (thirdType == 1) {//微信
                    UMShareAPI.get(mContext).deleteOauth(mContext, SHARE_MEDIA.WEIXIN, unbindListener);
                } else {
                    UMShareAPI.get(mContext).deleteOauth(mContext, SHARE_MEDIA.QQ, unbindListener);
                }
            }

            @Override
            public void onFail(String error) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onFail=" + error);
                ToastUtils.showToast(MyApp.getAppContext(),error);
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onError=" + e.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String userinfo = CacheUtils.getString(mContext, Constants.USERINFO);
        if (userinfo == null || userinfo.isEmpty()) {
            return;
        }
        // Parsed again each time, so later bind checks use the latest stored server state.
        userInfo = JsonUtils.fromJson(userinfo, Userinfo.class);

        //账户绑定
        if (TextUtils.isEmpty(userInfo.getTel())) {//没有绑定手机号
            // The phone row accepts taps only while no number is bound; once a number is bound the
            // row is disabled and shows the number.
            acountsafe_boundphonenum.setEnabled(true);
        } else {
            acountsafe_boundphonenum.setEnabled(false);
            acountsafe_phonenum.setText(userInfo.getTel());
        }
        //绑定第三方的账号
        if (userInfo.getThirdBind() == 1) {//有绑定第三方
            // Only thirdBind 1 shows a bound label: it goes on the WeChat row for thirdType 1 and
            // on the QQ row otherwise, and the other row keeps its current text.
            if (userInfo.getThirdType() == 1) {
                acountsafe_weichat.setText("已绑定");
            } else {
                acountsafe_qq.setText("已绑定");
            }
        } else {
            // Both rows reset to the bind prompt whenever no binding is recorded.
            acountsafe_qq.setText("去绑定");
            acountsafe_weichat.setText("去绑定");

        }

    }

    @Override
    public Object getRequestTag() {
        return this;
    }
}
