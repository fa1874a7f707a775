/*
 * Lets a logged-in user change their password in two server round trips. Tapping the get-code text
 * posts the old password and MyApp.userId, stores the server's reply in validCode and starts a
 * 60-second resend countdown. The confirm button, or Enter in the new-password field, then
 * validates the inputs and posts the old and new passwords, the stored reply and the typed code.
 * Three TextWatchers share filledCount to enable the confirm button once all three fields hold
 * text. A submission is rejected locally until a code request has succeeded, because validCode
 * stays null until then.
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

public class AcountChangePwdFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.et_oldpwd)
    EditTextWithDel et_oldpwd;
    @BindView(R.id.et_newpwd)
    EditTextWithDel et_newpwd;
    @BindView(R.id.et_code)
    EditTextWithDel et_code;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    @BindView(R.id.btn_modifypwd_confirm)
    Button btn_modifypwd_confirm;

    /**
     * Number of the three input fields that currently hold text; each watcher removes its field's
     * share before an edit and adds it back afterwards.
     */
    private int filledCount;
    /**
     * Body returned by the code request, sent back with the typed code on submit; null means no
     * code request has succeeded yet.
     */
    private String validCode;
    /**
     * Null until the first successful code request; replaced by a new timer on each later success.
     */
    private ResendTimer codeTimer;

    /**
     * Used by the back image and after a successful change; hands the back action to the host
     * activity.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_acountchangepwd;
    }

    /**
     * The Bundle is empty; the fragment reads no arguments.
     */
    public static AcountChangePwdFragment newInstance() {
        Bundle args = new Bundle();
        AcountChangePwdFragment fragment = new AcountChangePwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("修改密码");
        setupInputWatchers();
    }


    private void setupInputWatchers() {
        //确认按钮不可点击，当输入改变改变时，判断输入框是否填写了内容，是否都填写了内容
        this.et_oldpwd.addTextChangedListener(new InputWatcher(et_oldpwd));
        this.et_code.addTextChangedListener(new InputWatcher(et_code));
        this.et_newpwd.addTextChangedListener(new InputWatcher(et_newpwd));


        // Enter in the new-password field submits directly, so the confirm button's enabled state
        // does not gate this path.
        this.et_newpwd.setOnKeyListener(keyListener);

    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only ACTION_DOWN is checked, so one Enter press triggers one submit rather than one
            // each for the down and up events.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitChange();
                }

            }

            // Returning false leaves the key event unconsumed so the field still gets its normal
            // handling.
            return false;
        }
    };

    /**
     * 当输入内容改变时的动作
     */
    private class InputWatcher implements TextWatcher {
        /**
         * The field this watcher is attached to; each branch below compares it by identity to
         * decide which field's state to update.
         */
        EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Runs before the edit: a field that held text is subtracted from filledCount so
         * afterTextChanged can re-add it if it still holds text, keeping each field counted at
         * most once. For example, with all three filled (count 3), deleting the last character of
         * the old password takes the count to 2 here, and afterTextChanged then finds the field
         * empty and disables the button.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Typing into an empty field does not decrement, so its first character raises the
            // count by one.
            if (editText == et_oldpwd) {
                if (TextUtils.isEmpty(et_oldpwd.getText())) {
                    btn_modifypwd_confirm.setEnabled(false);
                } else {
                    filledCount = filledCount - 1;
                }
            }
            if (editText == et_code) {
                if (TextUtils.isEmpty(et_code.getText())) {
                    btn_modifypwd_confirm.setEnabled(false);
                } else {
                    filledCount = filledCount - 1;
                }
            }
            if (editText == et_newpwd) {
                if (TextUtils.isEmpty(et_newpwd.getText())) {
                    btn_modifypwd_confirm.setEnabled(false);
                } else {
                    filledCount = filledCount - 1;
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs after the edit: a field left empty disables the button, a non-empty one adds itself
         * back to filledCount, and only a full count of 3 enables the button.
         */
        @Override
        public void afterTextChanged(Editable editable) {

            if (editText == et_oldpwd) {
                if (TextUtils.isEmpty(et_oldpwd.getText())) {
                    btn_modifypwd_confirm.setEnabled(false);
                } else {
                    filledCount = filledCount + 1;
                }
            }
            if (editText == et_code) {
                if (TextUtils.isEmpty(et_code.getText())) {
                    btn_modifypwd_confirm.setEnabled(false);
                } else {
                    filledCount = filledCount + 1;
                }
            }
            if (editText == et_newpwd) {
                if (TextUtils.isEmpty(et_newpwd.getText())) {
                    btn_modifypwd_confirm.setEnabled(false);
                } else {
                    filledCount = filledCount + 1;
                }
            }

            if (filledCount == 3) {
                btn_modifypwd_confirm.setEnabled(true);
            }


        }
    }

    /**
     * Both ids share this handler; the view id selects whether to request a code or submit.
     */
    @OnClick({R.id.btn_modifypwd_confirm, R.id.tv_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                sendCode();
                break;
            case R.id.btn_modifypwd_confirm:
                submitChange();

                break;
        }
    }


    /**
     * 获取验证码的请求
     */
    private void sendCode() {

        // Without a network only a toast is shown; with a null MyApp.userId nothing happens at
        // all.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请检查网络连接情况");

        } else {
            if (MyApp.userId != null) {

                // Only the old password is required to request a code; the new password and code
                // fields are not checked here.
                if (et_oldpwd.getText().toString().isEmpty()) {
                    ToastUtils.showLongToast(context, "请输入旧密码");

                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("oldPasswd", et_oldpwd.getText().toString());
                    params.put("accUserId", MyApp.userId);
                    HttpClient.sendRequest(ApiUrls.CHANGE_PWD_CODE, getRequestTag(), params, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.log("TAG", "getcodeResponse received");
                            //这个验证码用来做以后验证用
                            validCode = result;
                            // 60000 ms total with ticks every 1000 ms, so the label counts down
                            // about once a second until onFinish re-enables it.
                            codeTimer = new ResendTimer(60000, 1000);
                            codeTimer.start();
                            //倒计时期间不可点击
                            tv_getcode.setEnabled(false);



                        }

                        // A failure leaves any earlier validCode in place and does not start the
                        // countdown.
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
        }
    }

    /**
     * The fragment itself is passed as the tag of both requests sent from this screen.
     */
    @Override
    public Object getRequestTag() {
        return this;
    }

    /**
     * 发送确认修改密码的请求
     */
    private void submitChange() {

        // Checks run in this order and stop at the first failure, so only one message is shown; a
        // filled but too short new password is reported only after both password fields are
        // non-empty.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请检查网络连接情况");
            return;
        } else if (et_newpwd.getText().toString().isEmpty()) {
            ToastUtils.showToast(context, "请输入新密码");
            et_newpwd.setShakeAnimation();
            return;
        } else if (et_oldpwd.getText().toString().isEmpty()) {
            ToastUtils.showToast(context, "请输入旧密码");
            et_oldpwd.setShakeAnimation();
            return;
        } else if (!(et_newpwd.getText().length() >= 6 && et_newpwd.getText().length() <= 16)) {
            ToastUtils.showToast(context, "请输入6-16位新密码");
            et_newpwd.setShakeAnimation();
            return;
        } else if (et_code.getText().toString().isEmpty()) {
            ToastUtils.showToast(context, "请输入验证码");
            et_code.setShakeAnimation();
            return;
        } else if (validCode == null || "".equals(validCode)
                ) {
            ToastUtils.showToast(context, "请重新获取验证码");
            et_code.setShakeAnimation();
            return;
        }
        // Network is checked a second time; when MyApp.userId is null the method returns silently
        // without showing the loading dialog.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接状况");
        } else {
            if (MyApp.userId != null) {
                LoadingDialog.showLoading(context, "正在加载");
                Map<String, Object> params = new HashMap<>();
                params.put("accUserId", MyApp.userId);
                params.put("oldPasswd", et_oldpwd.getText().toString());
                params.put("newPasswd", et_newpwd.getText().toString());
                //验证码
                params.put("valiCode", validCode);
                // The server receives both the earlier reply in valiCode and the user's typed code
                // in code.
                params.put("code", et_code.getText().toString());

                HttpClient.post(ApiUrls.CHANGE_PWD, getRequestTag(), params, new HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("TAG", "chgPasswdresponse=" + result);
                        LoadingDialog.stopLoading();
                        ToastUtils.showToast(MyApp.getAppContext(), "修改成功");
                        // On success the screen closes through the same path as the back button.
                        back();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "onFail=" + errorMsg);
                        ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Every outcome dismisses the loading dialog; onError shows no toast, only
                        // a log line.
                        LoadingDialog.stopLoading();
                        LogUtils.log("TAG", "onError=" + e.getMessage());

                    }


                });
            }
        }
    }


    /**
     * Cancelling the timer stops onTick and onFinish from writing to tv_getcode after the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (codeTimer != null)
            codeTimer.cancel();
    }

    /**
     * 验证码重新发送倒计时
     */
    class ResendTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时长（毫秒）
         * @param countDownInterval 调用 onTick() 的间隔（毫秒）
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so for example 59600 ms remaining shows 59.
            tv_getcode.setText("重新发送（" + (millisUntilFinished / 1000) + "）");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the text so another code can be requested.
            tv_getcode.setText("获取验证码");
            tv_getcode.setEnabled(true);
        }
    }
}
