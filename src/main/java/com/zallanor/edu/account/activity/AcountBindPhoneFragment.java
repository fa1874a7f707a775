/*
 * Lets a logged-in user bind a phone number in two steps. First, getcode checks the number and
 * posts it to SEND_BIND_CODE; the raw response body is kept in validCode and starts a 60-second
 * countdown that locks the code button. Then submitBind checks every input and posts the number,
 * MyApp.userId, the stored validCode and the typed code to BIND_PHONE. On success it caches the
 * returned user info, broadcasts MyEBEvent(112) on EventBus and leaves the screen. View fields and
 * click handlers are filled in by AcountBindPhoneFragment_ViewBinding, and the countdown is
 * cancelled when the view is destroyed.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.EditTextWithDel;
import com.zallanor.edu.views.LoadingDialog;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 功能描述：绑定手机号
 */

public class AcountBindPhoneFragment  extends MainBaseFragment {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.bindphone_phone)
    EditTextWithDel bindphone_phone;
    @BindView(R.id.bind_type)
    TextView bind_type;
    @BindView(R.id.bindphone_confirm)
    Button bindphone_confirm;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.etcode)
    EditTextWithDel etcode;
    /**
     * Raw response body of the last successful send-code request, sent back unchanged as
     * "valiCode" when binding; while it is null or empty, submitBind refuses to submit, so a code
     * must be requested in this fragment instance first.
     */
    private String validCode;
    /**
     * Kept in a field only so onDestroyView can cancel the countdown that is running.
     */
    private BindPhoneCountDownTimer countDownTimer;

    /**
     * Also called after a successful bind, so success leaves the screen the same way the back
     * arrow does.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }


    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static AcountBindPhoneFragment newInstance() {
        Bundle args = new Bundle();
        AcountBindPhoneFragment fragment = new AcountBindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_acountbindphone;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("绑定手机号");
    }
    @OnClick(R.id.bindphone_confirm)
    public void confirm() {
        submitBind();
    }
    /**
     * 获取手机验证码
     */
    @OnClick(R.id.getcode)
    public void getcode() {
        // Returns early on a rapid second tap, before any toast or request, so one burst of taps
        // sends at most one code request.
        if (DateTimeUtils.isDoubleClick()) {//防止重复点击
            return;
        }
        // Checks run in order (network, empty number, number format), and only the first failing
        // one shows a toast.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请检查网络连接情况");
        } else if(TextUtils.isEmpty(bindphone_phone.getText().toString())){
            ToastUtils.showLongToast(context,"请输入手机号");
        }else if(!DeviceUtils.isValidPhone(bindphone_phone.getText().toString())){
            ToastUtils.showLongToast(context,"手机号格式不正确");
        } else {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("mobileNum", bindphone_phone.getText().toString());
            // Tagged with getRequestTag(), which here returns the host context.
            HttpClient.post(ApiUrls.SEND_BIND_CODE, getRequestTag(), map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log("TAG","getcodeResponse received");
                    ToastUtils.showToast(MyApp.getAppContext(), "发送成功");
                    // Stored as-is; submitBind later sends it back to the server alongside the
                    // code the user typed.
                    validCode=response;
                    // 60000 ms total with a 1000 ms interval gives roughly one onTick per second
                    // for a minute, then onFinish re-enables the button.
                    countDownTimer = new BindPhoneCountDownTimer(60000, 1000);
                    countDownTimer.start();
                    // Disabled only after a successful send, so a failed or errored request leaves
                    // the button usable.
                    getcode.setEnabled(false);
                }

                @Override
                public void onFail(String response) {
                    LogUtils.log("TAG","getcodeonFail=="+response);
                    ToastUtils.showToast(MyApp.getAppContext(),response);
                }

                @Override
                public void onError(Request request, Exception e) {
                    LogUtils.log("TAG","e.getmessage=="+e.getMessage());
                    ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接状况");
                }
            });
        }
    }
    /**
     * 提交绑定手机
     */
    private void submitBind() {
        // Validation order is empty number, number format, login state, missing validCode, empty
        // typed code; only the first failure is reported, and nothing is sent.
        if (TextUtils.isEmpty(bindphone_phone.getText().toString())) {
            ToastUtils.showToast(MyApp.getAppContext(), "请输入手机号");
        }else if (!DeviceUtils.isValidPhone(bindphone_phone.getText().toString())) {
            ToastUtils.showToast(MyApp.getAppContext(), "请输入正确的手机号");
        }else if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(), "未登录");
        }else if(TextUtils.isEmpty(validCode)){
            ToastUtils.showToast(context, "请重新获取验证码");
        } else if (TextUtils.isEmpty(etcode.getText().toString())) {
            ToastUtils.showToast(context, "请输入验证码");
        } else {//开始绑定手机
            // Each of the three callbacks below stops this dialog, so it never stays up after a
            // response or error.
            LoadingDialog.showLoading(context, "正在加载");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tel", bindphone_phone.getText().toString());
            map.put("accUserId", MyApp.userId);
            map.put("valiCode", validCode);
            map.put("code", etcode.getText().toString());
            HttpClient.post(ApiUrls.BIND_PHONE, getRequestTag(), map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log("TAG", "theThirdBindTelresponse=" + response);
                    LoadingDialog.stopLoading();
                    ToastUtils.showToast(MyApp.getAppContext(), "绑定成功");
                    CacheUtils.putString(MyApp.getAppContext(),Constants.USERINFO,response);//先保存用户信息到本地，然后再post
                    // Posted only after the cache write above, so subscribers reacting to event
                    // 112 can read the new user info.
                    EventBus.getDefault().post(new MyEBEvent(112));
                    back();
                }

                @Override
                public void onFail(String response) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onFail=" + response);
                    ToastUtils.showToast(MyApp.getAppContext(), response);
                }

                @Override
                public void onError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                    ToastUtils.showToast(MyApp.getAppContext(), "绑定失败,请稍后再试");
                }
            });
        }
    }

    /**
     * The host context serves as the request tag for both HTTP calls in this fragment.
     */
    @Override
    public Object getRequestTag() {
        return context;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until the first successful code request; cancelling stops onTick and onFinish from
        // touching getcode after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Non-static inner class, so it updates this fragment's getcode view directly.
     */
    class BindPhoneCountDownTimer extends CountDownTimer {
        public BindPhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 45800 ms left shows "（45）".
            getcode.setText("重新发送（" + millisUntilFinished / 1000 + "）");
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button so a new code can be
            // requested.
            getcode.setText("获取验证码");
            getcode.setEnabled(true);
        }
    }
}
