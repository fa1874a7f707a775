/*
 * Drives a registration screen where the user enters a nickname, phone, password and SMS code,
 * asks the server for a code, then submits everything in one POST and returns phone and password
 * to the caller. requestVerifyCode must succeed before submitRegister can pass, because it stores
 * the server response in verifyCode, which the submit step checks and sends. The same success
 * starts a 60-second CodeCountDownTimer that keeps the get-code control disabled until it
 * finishes. InputWatcher instances on the four fields share inputCount to track how many are
 * non-empty, and they enable the confirm button only when that count reaches four.
 */
package com.zallanor.edu.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.manager.AppVersionManager;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.EditTextWithDel;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 注册
 */
public class ActRegist extends BaseActivity {

    /**
     * Holds the raw body of the last successful code request and is null until then;
     * submitRegister refuses to send while it is null or empty, and otherwise sends it as valiCode
     * alongside the code the user typed.
     */
    private String verifyCode;
    /**
     * Only one timer runs at a time: a new successful request cancels the previous one, and
     * onDestroy cancels it so its callbacks stop writing to the label after the screen is gone.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Wired through ActRegist_ViewBinding, which wraps each of these four views in a debouncing
     * listener that forwards the click here.
     */
    @OnClick({R.id.iv_back,R.id.regist_confirm,R.id.regist_getcode,R.id.regist_login})
    public void onClick(View v) {
        switch (v.getId()){
            // Back and the login link share one action, finishing without setting a result.
            case R.id.iv_back:
            case R.id.regist_login: //去登录
                finish();
                break;
            case R.id.regist_confirm: //注册
                submitRegister();
                break;
            case R.id.regist_getcode:  //获取验证码
                requestVerifyCode();
                break;
            default:
                break;

        }
    }

    /**
     * Checks the network, then that the phone field is non-empty, then its format, and stops with
     * a toast at the first failure. Only then does it post the number. On success it stores the
     * response and locks the button behind a fresh countdown; failure and error only show a toast
     * and leave verifyCode and the button as they were.
     */
    private void requestVerifyCode() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,"请检查网络连接情况");
            return;
        }
        if (regist_phone.getText().toString().isEmpty()){
            ToastUtils.showLongToast(this,"请输入手机号");
            return;
        }
        //判断手机号格式是否正确
        if (!(DeviceUtils.isValidPhone(regist_phone.getText().toString()))){
            ToastUtils.showLongToast(this,"手机号格式不正确");
            return;
        }
        //向服务器发送请求
        Map<String,Object> params = new HashMap<>();
        params.put("mobileNum",regist_phone.getText().toString());
        // getRequestTag returns this activity, so the request is tagged with the screen that
        // issued it.
        HttpClient.post(ApiUrls.GET_CODE, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                LogUtils.log("TAG","getcodeResponse received");
                ToastUtils.showToast(MyApp.getAppContext(),"发送成功");
                verifyCode = response;
                // Cancels any running countdown first, so repeated successes never leave two
                // timers writing the button label.
                if (countDownTimer != null){
                    countDownTimer.cancel();
                }
                // 60000 ms in total with one tick every 1000 ms, so the label counts down about
                // once per second.
                countDownTimer = new CodeCountDownTimer(60*1000,1000);
                countDownTimer.start();
                // Disabled only after the timer starts; CodeCountDownTimer.onFinish is the only
                // place that enables it again.
                regist_getcode.setEnabled(false);
            }
            @Override
            public void onFailure(String error_msg) {
                LogUtils.log("TAG","getcodeonFail=="+error_msg);
                ToastUtils.showToast(MyApp.getAppContext(),error_msg);
            }
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.log("TAG","e.getmessage=="+e.getMessage());
                ToastUtils.showToast(MyApp.getAppContext(),"请检查网络连接状况");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_regist;
    }

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    protected void initialize() {
        // The watchers are attached before the policy text is built, and from then on InputWatcher
        // alone drives the confirm button's enabled state.
        titleName.setText("注册");
        bindInputWatchers();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("注册即表示您同意<<隐私权政策>>");

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // 《隐私政策》
                LogUtils.log("TAG","隐私政策点击事件");
                openWebPage(ApiUrls.PRIVACY_POLICY,2);
            }
        };
        // The range 8 to 17 covers the bracketed policy name: the prefix 注册即表示您同意 is 8 characters
        // and <<隐私权政策>> is 9, so 8 + 9 = 17, which is the end of the string.
        spannableString.setSpan(span, 8, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        regist_bottom.setText(spannableString);
        // 让可点击的文字响应点击
        regist_bottom.setMovementMethod(LinkMovementMethod.getInstance());
        // The colour span goes onto the same builder after the first setText, so the text is set
        // again to show the colour over the same 8 to 17 range as the click span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa800")),8,17,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        regist_bottom.setText(spannableString);
    }


    /**
     * Each field gets its own InputWatcher bound to that field, but all four update the shared
     * inputCount.
     */
    private void bindInputWatchers() {
        regist_username.addTextChangedListener(new InputWatcher(regist_username));
        regist_phone.addTextChangedListener(new InputWatcher(regist_phone));
        regist_etpwd.addTextChangedListener(new InputWatcher(regist_etpwd));
        regist_etcode.addTextChangedListener(new InputWatcher(regist_etcode));
    }

    @Override
    protected Object getRequestTag() {
        return this;
    }



    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.regist_username)
    EditTextWithDel regist_username;

    @BindView(R.id.regist_phone)
    EditTextWithDel regist_phone;

    @BindView(R.id.regist_etcode)
    EditTextWithDel regist_etcode;

    @BindView(R.id.regist_getcode)
    TextView regist_getcode;

    @BindView(R.id.regist_etpwd)
    EditTextWithDel regist_etpwd;

    @BindView(R.id.regist_confirm)
    Button regist_confirm;

    @BindView(R.id.regist_bottom)
    TextView regist_bottom;

    /**
     * Counts how many of the four watched fields are currently non-empty, as kept by InputWatcher.
     * It starts at 0, and the confirm button is enabled when it reaches 4.
     */
    private int inputCount;
    /*
    * 提交注册
    * */
    private void submitRegister() {
        // Checks, in order, the network, the nickname, phone presence and format, password
        // presence and length, code presence, and finally a stored server code. At the first
        // failure it shakes the offending field and stops.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,"请检查网络连接情况");
            return;
        }
        if (regist_username.getText().toString().isEmpty()){
            ToastUtils.showToast(this,"请输入昵称");
            regist_username.setShakeAnimation();
            return;
        }
        if (regist_phone.getText().toString().isEmpty()){
            ToastUtils.showToast(this,"请输入手机号");
            regist_phone.setShakeAnimation();
            return;
        }
        if (!DeviceUtils.isValidPhone(regist_phone.getText().toString())){
            ToastUtils.showLongToast(this,"手机号格式错误");
            regist_phone.setShakeAnimation();
            return;
        }
        if (regist_etpwd.getText().toString().isEmpty()){
            ToastUtils.showToast(this,"请输入密码");
            regist_etpwd.setShakeAnimation();
            return;
        }
        // Length is counted in characters: 5 fails, 6 and 16 pass, 17 fails.
        if((regist_etpwd.getText().length() <6) || (regist_etpwd.getText().length() > 16)){
            ToastUtils.showToast(this,"请输入6-16位密码");
            regist_etpwd.setShakeAnimation();
            return;
        }
        if (regist_etcode.getText().toString().isEmpty()){
            ToastUtils.showToast(this,"请输入验证码");
            regist_etcode.setShakeAnimation();
            return;
        }
        // Catches a submission made before any code request has succeeded on this screen.
        if(verifyCode == null || "".equals(verifyCode)) {
            ToastUtils.showToast(this,"请重新获取验证码");
            regist_etcode.setShakeAnimation();
            return;
        }
        //向服务器发送请求
        showLoadingDialog("请稍后");
        // Sends both the stored server response (valiCode) and the typed code (code), plus device
        // id and app version; the nickname goes under the _content_ key.
        Map<String,Object> params = new HashMap<>();
        params.put("tel",regist_phone.getText().toString());
        params.put("_content_",regist_username.getText().toString());
        params.put("passwd",regist_etpwd.getText().toString());
        params.put("valiCode",verifyCode);
        params.put("code",regist_etcode.getText().toString());
        params.put("deviceId", DeviceUtils.getDeviceId(this));
        params.put("appVersion",AppVersionManager.getVersionName(this));
        HttpClient.post(ApiUrls.REGISTER, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                LogUtils.log("TAG","REGISITERresponse="+response);
                ToastUtils.showToast(ActRegist.this,"注册成功");
                // Hands phone and password back to the starting activity with RESULT_OK, reading
                // them from the fields when the response arrives, then closes the screen.
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra(Constants.KEY_PHONE,regist_phone.getText().toString());
                intent.putExtra(Constants.KEY_PASSWORD,regist_etpwd.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String error_msg) {
                LogUtils.log("TAG","REGISITERFail="+error_msg);
                dismissLoadingDialog();
                ToastUtils.showToast(ActRegist.this,error_msg);
            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtils.log("TAG","REGISITERerror="+e.getMessage());
                ToastUtils.showToast(ActRegist.this,"请检查网络情况");
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish do not run after the activity is destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Drives the get-code label during the lock-out; as an inner class it writes directly to the
     * activity's regist_getcode.
     */
    class CodeCountDownTimer extends CountDownTimer{

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows whole seconds left by integer division, so 45300 ms displays 重新发送（45）.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //间隔时间回调
            regist_getcode.setText("重新发送（" + millisUntilFinished/1000 + "）");
        }

        @Override
        public void onFinish() {
            //结束时间回调
            regist_getcode.setText("获取验证码");
            // Re-enables the button, the counterpart of the disable in the success path of
            // requestVerifyCode.
            regist_getcode.setEnabled(true);
        }
    }
    /**
     * Keeps inputCount as a count of non-empty fields by pairing a decrement before each edit with
     * an increment after it. For one field, empty to non-empty nets +1, non-empty to non-empty
     * nets 0, non-empty to empty nets -1, and empty to empty nets 0.
     */
    private class InputWatcher implements TextWatcher {

        /**
         * The field this watcher was registered on, compared by reference to pick which branch
         * below applies.
         */
        EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Removes this field's contribution if it is currently non-empty; an empty field
            // contributed nothing, so the branch only disables the button.
            if (editText == regist_phone) {
                if (TextUtils.isEmpty(regist_phone.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount - 1;
                }
            }
            if (editText == regist_username) {
                if (TextUtils.isEmpty(regist_username.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount - 1;
                }
            }
            if (editText == regist_etcode) {
                if (TextUtils.isEmpty(regist_etcode.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount - 1;
                }
            }
            if (editText == regist_etpwd) {
                if (TextUtils.isEmpty(regist_etpwd.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount - 1;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Adds the contribution back if the field is still non-empty; an empty field disables
            // the button and adds nothing.
            if (editText == regist_phone) {
                if (TextUtils.isEmpty(regist_phone.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount + 1;
                }
            }
            if (editText == regist_username) {
                if (TextUtils.isEmpty(regist_username.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount + 1;
                }
            }
            if (editText == regist_etcode) {
                if (TextUtils.isEmpty(regist_etcode.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount + 1;
                }
            }
            if (editText == regist_etpwd) {
                if (TextUtils.isEmpty(regist_etpwd.getText())) {
                    regist_confirm.setEnabled(false);
                } else {
                    inputCount = inputCount + 1;
                }
            }

            // This only ever enables the button. Any field becoming empty disables it in the
            // branches above, so it stays disabled until all four fields are non-empty again.
            if (inputCount == 4) {
                regist_confirm.setEnabled(true);
            }
        }
    }
}
