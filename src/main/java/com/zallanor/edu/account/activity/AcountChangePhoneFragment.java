/*
 * Changes the logged-in user's phone number from three inputs: new number, login password and SMS
 * code. TextWatchers on the three fields keep filledFieldCount up to date, and the confirm button
 * is enabled when it reaches 3. requestSmsCode posts the new number and MyApp.userId to
 * SEND_CHANGE_CODE, stores the response in validCode and restarts a 60-second countdown on
 * tv_getcode. submitChangePhone, started by the confirm button or the Enter key on the new-number
 * field, checks the inputs and posts them with validCode to CHANGE_PHONE. On success it caches the
 * returned user info and goes back, and the countdown is cancelled in onDestroyView.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.EditTextWithDel;
import com.zallanor.edu.views.LoadingDialog;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AcountChangePhoneFragment  extends MainBaseFragment {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.et_newphone)
    EditTextWithDel et_newphone;
    @BindView(R.id.et_oldpwd)
    EditTextWithDel et_oldpwd;
    @BindView(R.id.btn_modifypwd_confirm)
    Button btn_modifypwd_confirm;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    @BindView(R.id.et_code)
    EditTextWithDel et_code;
    /**
     * Raw response of the last successful send-code request; submitChangePhone sends it back as
     * "valiCode" and refuses to submit while it is null or empty.
     */
    private String validCode;
    private ChangePhoneCountDownTimer countDownTimer;
    /**
     * Number of watched fields that are currently non-empty, adjusted by each watcher before and
     * after every edit; it starts at 0, which matches only if all three fields start empty.
     */
    private int filledFieldCount;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_acountchangephone;
    }

    public static AcountChangePhoneFragment newInstance() {
        Bundle args = new Bundle();
        AcountChangePhoneFragment fragment = new AcountChangePhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("修改手机号");
        // Must run from initData, after views are bound, because it dereferences the bound fields.
        bindInputWatchers();//输入框内容监听事件
    }
    /**
     * 输入框内容变化的监听
     */
    private void bindInputWatchers() {
        et_oldpwd.addTextChangedListener(new ChangePhoneInputWatcher(et_oldpwd));
        et_code.addTextChangedListener(new ChangePhoneInputWatcher(et_code));
        et_newphone.addTextChangedListener(new ChangePhoneInputWatcher(et_newphone));
        // Only the new-number field submits on Enter; the password and code fields get the text
        // watchers alone.
        et_newphone.setOnKeyListener(enterKeyListener);//只监听新手机号输入框的回车键
    }
    /**
     * One instance per field; the stored EditText is compared by reference to decide which field's
     * branch applies.
     */
    private class ChangePhoneInputWatcher implements TextWatcher {

        EditText editText;

        public ChangePhoneInputWatcher(EditText editText){
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before the edit: a field that was non-empty gives up its count, and one that
            // was empty disables the button with the count unchanged.
            if(editText==et_oldpwd){
                if(TextUtils.isEmpty(et_oldpwd.getText())){
                    btn_modifypwd_confirm.setEnabled(false);
                }else{
                    filledFieldCount--;
                }
            }
            if(editText==et_code){
                if(TextUtils.isEmpty(et_code.getText())){
                    btn_modifypwd_confirm.setEnabled(false);
                }else{
                    filledFieldCount--;
                }
            }
            if(editText==et_newphone){
                if(TextUtils.isEmpty(et_newphone.getText())){
                    btn_modifypwd_confirm.setEnabled(false);
                }else{
                    filledFieldCount--;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        /**
         * Runs after the edit: a field that is now non-empty adds its count back, and an empty one
         * disables the button. Example: password "ab" plus "c" goes 3→2 in beforeTextChanged and
         * 2→3 here, so the button stays enabled.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if(editText==et_oldpwd){
                if(TextUtils.isEmpty(et_oldpwd.getText())){
                    btn_modifypwd_confirm.setEnabled(false);
                }else{
                    filledFieldCount++;
                }
            }
            if(editText==et_code){
                if(TextUtils.isEmpty(et_code.getText())){
                    btn_modifypwd_confirm.setEnabled(false);
                }else{
                    filledFieldCount++;
                }
            }
            if(editText==et_newphone){
                if(TextUtils.isEmpty(et_newphone.getText())){
                    btn_modifypwd_confirm.setEnabled(false);
                }else{
                    filledFieldCount++;
                }
            }
            // Only exactly 3 enables the button; every other value leaves it as the branches above
            // set it.
            if(filledFieldCount == 3){
                btn_modifypwd_confirm.setEnabled(true);
            }

        }
    }

    /**
     * One handler serves two ids, and the view id selects the action.
     */
    @OnClick({R.id.btn_modifypwd_confirm, R.id.tv_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modifypwd_confirm:
                submitChangePhone();//修改手机号
                break;
            case R.id.tv_getcode:
                requestSmsCode();//获取验证码
                break;

        }
    }
    //验证码
    private void requestSmsCode() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请检查网络连接情况");
        } else if (MyApp.userId != null) {
            if(et_newphone.getText().toString().isEmpty()){
                ToastUtils.showLongToast(context,"请输入新手机号");
            }else if (!DeviceUtils.isValidPhone(et_newphone.getText().toString())) {
                ToastUtils.showLongToast(context,"请输入正确的手机号");
            } else {
                // This toast appears as soon as the request is issued, before any response
                // arrives.
                ToastUtils.showToast(MyApp.getAppContext(), "发送成功");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("tel", et_newphone.getText().toString());
                map.put("accUserId", MyApp.userId);
                // Unlike the bind fragment, the request tag here is the fragment itself.
                HttpClient.post(ApiUrls.SEND_CHANGE_CODE, getRequestTag(), map, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.log("TAG","getcodeResponse received");
                        validCode=response;
                        // The previous countdown is cancelled first, so only one timer updates
                        // tv_getcode.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new ChangePhoneCountDownTimer(60000, 1000);
                        countDownTimer.start();
                        // Disabled only after success; onFinish re-enables it when the minute runs
                        // out.
                        tv_getcode.setEnabled(false);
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
    }
    @Override
    public Object getRequestTag() {
        return this;
    }
    //回车键提交修改
    View.OnKeyListener enterKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                switch (keyCode){
                    case KeyEvent.KEYCODE_ENTER:
                        submitChangePhone();
                        break;
                }
            }
            return false;
        }
    };
    /**
     * Each failing check shows a toast and returns. Apart from the first network check, each also
     * shakes the field at fault. Order: network, empty new number, empty password, number format,
     * empty code, missing validCode.
     */
    private void submitChangePhone(){
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请检查网络连接情况");
            return;
        }
        if (et_newphone.getText().toString().isEmpty()) {
            ToastUtils.showToast(context,"请输入新手机号");
            et_newphone.setShakeAnimation();
            return;
        }else if (et_oldpwd.getText().toString().isEmpty()) {
            ToastUtils.showToast(context,"请输入登录密码");
            et_oldpwd.setShakeAnimation();
            return;
        }else if (!DeviceUtils.isValidPhone(et_newphone.getText().toString())) {
            ToastUtils.showToast(context,"请输入正确的手机号");
            et_newphone.setShakeAnimation();
            return;
        }else if (et_code.getText().toString().isEmpty()) {
            ToastUtils.showToast(context,"请输入验证码");
            et_code.setShakeAnimation();
            return;
        }else if(validCode==null || "".equals(validCode)){
            ToastUtils.showToast(context, "请重新获取验证码");
            et_code.setShakeAnimation();
            return;
        }
        // Network is checked again before sending; with a null MyApp.userId, nothing is sent and
        // no message is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接状况");
        } else if (MyApp.userId != null) {
            // All three callbacks stop this dialog.
            LoadingDialog.showLoading(context,"正在加载");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("accUserId", MyApp.userId);
            // The password is sent exactly as typed, under the key "passwd".
            map.put("passwd", et_oldpwd.getText().toString());
            map.put("newMobileNum", et_newphone.getText().toString());
            map.put("valiCode", validCode);
            map.put("code", et_code.getText().toString());
            HttpClient.post(ApiUrls.CHANGE_PHONE, getRequestTag(), map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log("TAG", "updateMobileNumresponse=" + response);
                    LoadingDialog.stopLoading();
                    ToastUtils.showToast(MyApp.getAppContext(), "修改成功");
                    CacheUtils.putString(MyApp.getAppContext(), Constants.USERINFO, response);//the stored user shows the new phone
                    // Same exit path as the back arrow, once the cache holds the new user info.
                    back();
                }

                @Override
                public void onFail(String response) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onFail=" + response);
                    ToastUtils.showToast(MyApp.getAppContext(), response);
                }

                // Stops the dialog and logs, without a toast.
                @Override
                public void onError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                }
            });
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until the first successful code request; cancelling keeps the timer from updating
        // tv_getcode after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Non-static inner class, so it writes to this fragment's tv_getcode.
     */
    class ChangePhoneCountDownTimer extends CountDownTimer {

        public ChangePhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 30400 ms left shows "（30）".
            tv_getcode.setText("重新发送（" + millisUntilFinished / 1000 + "）");
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request a new code.
            tv_getcode.setText("获取验证码");
            tv_getcode.setEnabled(true);
        }
    }
}
