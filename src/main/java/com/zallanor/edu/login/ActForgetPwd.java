/*
 * Runs the forgot-password screen: the user enters a phone number, requests a verification code,
 * then submits the code with a new password. A text watcher on each of the three fields keeps a
 * running count of non-empty fields and enables the confirm button once it reaches three.
 * Requesting a code stores the server's response in verifyCode and starts a 60-second countdown
 * that locks the resend label. Submitting validates the fields in a fixed order, then posts the
 * phone, typed code, stored verifyCode and new password, and closes the screen on success.
 */
package com.zallanor.edu.login;

import android.os.CountDownTimer;
import android.os.Message;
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
import com.zallanor.edu.base.BaseActivity;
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

public class ActForgetPwd extends BaseActivity{
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.et_phone)
    EditTextWithDel et_phone;
    @BindView(R.id.et_code)
    EditTextWithDel et_code;
    @BindView(R.id.et_newpwd)
    EditTextWithDel et_newpwd;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    @BindView(R.id.btn_forgetpwd_confirm)
    Button btn_forgetpwd_confirm;
    /**
     * Number of non-empty fields, kept up to date by FieldWatcher, which subtracts a field's
     * contribution before each edit and adds it back afterwards.
     */
    private int filledCount;
    /**
     * Only one countdown at a time; it is replaced on each successful code request and cancelled
     * in onDestroy.
     */
    private ResendCountDownTimer countDownTimer;

    /**
     * Holds the raw response of the send-code request; it is sent as valiCode on submit, and
     * submit refuses to proceed while it is null or empty.
     */
    private String verifyCode;//验证码

    @OnClick({R.id.btn_forgetpwd_confirm, R.id.iv_back, R.id.tv_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forgetpwd_confirm:
                submitPasswordReset();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode:
                requestVerifyCode();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_forgetpwd;
    }

    @Override
    protected void initialize() {
        titleName.setText("找回密码");
        // Views are already bound by the time initialize runs, so the listeners can be attached
        // here.
        bindListeners();
    }

    private void bindListeners() {
        et_phone.addTextChangedListener(new FieldWatcher(et_phone));
        et_code.addTextChangedListener(new FieldWatcher(et_code));
        et_newpwd.addTextChangedListener(new FieldWatcher(et_newpwd));
        et_newpwd.setOnKeyListener(enterKeyListener);
    }

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    protected Object getRequestTag() {
        // Passed as the tag of both HTTP requests.
        return this;
    }


    /**
     * Keeps filledCount equal to the number of non-empty fields. For example, with all three
     * fields filled the count is 3; deleting the last character of the code runs beforeTextChanged
     * (field still non-empty, count 2), then afterTextChanged (field now empty, so count stays 2
     * and the button is disabled).
     */
    private class FieldWatcher implements TextWatcher {
        EditText editText;

        public FieldWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Removes this field's share before the edit; if the field is already empty it had no
            // share, and the button is disabled instead.
            if (editText == et_phone) {
                if (TextUtils.isEmpty(et_phone.getText())) {
                    btn_forgetpwd_confirm.setEnabled(false);
                } else {
                    filledCount--;
                }
            }
            if (editText == et_code) {
                if (TextUtils.isEmpty(et_code.getText())) {
                    btn_forgetpwd_confirm.setEnabled(false);
                } else {
                    filledCount--;
                }
            }
            if (editText == et_newpwd) {
                if (TextUtils.isEmpty(et_newpwd.getText())) {
                    btn_forgetpwd_confirm.setEnabled(false);
                } else {
                    filledCount--;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Adds the share back only if the field is still non-empty after the edit.
            if (editText == et_phone) {
                if (TextUtils.isEmpty(et_phone.getText())) {
                    btn_forgetpwd_confirm.setEnabled(false);
                } else {
                    filledCount++;
                }
            }
            if (editText == et_code) {
                if (TextUtils.isEmpty(et_code.getText())) {
                    btn_forgetpwd_confirm.setEnabled(false);
                } else {
                    filledCount++;
                }
            }
            if (editText == et_newpwd) {
                if (TextUtils.isEmpty(et_newpwd.getText())) {
                    btn_forgetpwd_confirm.setEnabled(false);
                } else {
                    filledCount++;
                }
            }

            // The button is only enabled here; disabling happens whenever any watched field is
            // found empty.
            if (filledCount == 3) {
                btn_forgetpwd_confirm.setEnabled(true);
            }
        }
    }

    /**
     * Lets Enter in the new-password field submit the form.
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Checking ACTION_DOWN keeps one key press from submitting twice, since the key-up
            // event reaches this listener as well.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                submitPasswordReset();
            }
            // Returning false leaves the key event to the view's default handling.
            return false;
        }
    };

    /**
     * Checks network, then that the phone is present and well-formed, before posting the number to
     * the send-code endpoint.
     */
    private void requestVerifyCode() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请检查网络连接情况");
        } else if (et_phone.getText().toString().isEmpty()) {
            ToastUtils.showLongToast(this, "请输入手机号");
        } else if (DeviceUtils.isValidPhone(et_phone.getText().toString()) == false) {
            ToastUtils.showLongToast(this, "手机号格式不正确");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("mobileNum", et_phone.getText().toString());
            HttpClient.post(ApiUrls.SEND_CODE_URL, getRequestTag(), params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log("TAG", "getcodeResponse received");
                    verifyCode = response;
                    // Cancels any running countdown so two timers never update the label at once.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // 60 seconds total with a tick every second.
                    countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
                    countDownTimer.start();
                    // The label stays disabled until the countdown's onFinish enables it again.
                    tv_getcode.setEnabled(false);
                }

                @Override
                public void onFail(String errorMsg) {
                    LogUtils.log("TAG", "getcodeonFail==" + errorMsg);
                    ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
                }

                @Override
                public void onError(Request request, Exception e) {
                    LogUtils.log("TAG", "e.getmessage==" + e.getMessage());
                    ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接状况");
                }
            });
        }
    }

    /**
     * Validates in order: network, phone present, phone format, password present, password length,
     * code present, then a stored verifyCode; only the first failure is reported, and it shakes
     * the offending field.
     */
    private void submitPasswordReset() {
        //手机号验证
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请检查网络连接情况");
        } else if (et_phone.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, "请输入手机号");
            et_phone.setShakeAnimation();
        } else if (DeviceUtils.isValidPhone(et_phone.getText().toString()) == false) {
            ToastUtils.showLongToast(this, "手机号格式错误");
            et_phone.setShakeAnimation();
        } else if (et_newpwd.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, "请输入密码");
            et_newpwd.setShakeAnimation();
        } else if (et_newpwd.getText().length() < 6 || et_newpwd.getText().length() > 16) {
            ToastUtils.showToast(this, "请输入6-16位密码");
            et_newpwd.setShakeAnimation();
        } else if (et_code.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, "请输入验证码");
            et_code.setShakeAnimation();
        } else if (verifyCode == null || "".equals(verifyCode)) {
            ToastUtils.showToast(this, "请重新获取验证码");
            et_code.setShakeAnimation();
        } else {
            // Network is checked again just before posting.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接状况");
            } else {
                // Each of the three callbacks stops this dialog, so it closes whatever the
                // outcome.
                LoadingDialog.showLoading(this, "正在加载");
                Map<String, Object> params = new HashMap<>();
                params.put("mobileNum", et_phone.getText().toString());
                params.put("code", et_code.getText().toString());
                params.put("valiCode", verifyCode);
                params.put("passwd", et_newpwd.getText().toString());
                HttpClient.post(ApiUrls.RESET_PWD_URL, getRequestTag(), params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "response=" + response);
                        // A successful reset closes the screen.
                        finish();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "onFail=" + errorMsg);
                        ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "onError=" + e.getMessage());
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so later ticks don't update views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: 59 999 ms gives 59.
            tv_getcode.setText("重新发送（" + millisUntilFinished / 1000 + "）");
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("获取验证码");
            tv_getcode.setEnabled(true);
        }
    }
}
