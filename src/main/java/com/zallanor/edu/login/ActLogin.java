/*
 * Runs a phone-and-password login screen and a WEIXIN/QQ sign-in through Umeng authorization, then
 * stores the session the server returns. Taps arrive through onClick. The login button path checks
 * input in login() and posts the credentials. The social path asks UMShareAPI for platform info,
 * and that result reaches thirdLoginListener only because onActivityResult forwards activity
 * results to UMShareAPI. Both server success callbacks cache the user JSON, user id and token, set
 * MyApp.userId, post event 102 on the event bus and finish the activity. Two LoginTextWatcher
 * instances share validFieldCount to turn the login button on once both fields hold text and off
 * when one is emptied.
 */
package com.zallanor.edu.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.manager.AppVersionManager;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.Userinfo;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.EditTextWithDel;
import com.zallanor.edu.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

public class ActLogin extends BaseActivity {

    @BindView(R.id.login_phone)
    EditTextWithDel login_phone;
    @BindView(R.id.login_pwd)
    EditTextWithDel login_pwd;
    @BindView(R.id.login_login)
    Button login_login;
    @BindView(R.id.login_third_priv)
    TextView login_third_priv;

    /**
     * Number of the two input fields that currently hold text. A watcher subtracts a non-empty
     * field before an edit and adds it back afterwards if it still has text, so the count stays
     * between 0 and 2 while both watchers see every edit.
     */
    private int validFieldCount;
    /**
     * Clear icon drawn at the right of a non-empty field. It is loaded on first use and shared by
     * both fields, so both get the same bounds.
     */
    private Drawable mClearDrawable;


    /**
     * Receives the result of getPlatformInfo for WEIXIN or QQ. Delivery depends on
     * onActivityResult passing every result on to UMShareAPI.
     */
    private UMAuthListener thirdLoginListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.log("TAG", "登录平台=" + share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtils.log("TAG", "登录onComplete=map=" + (map == null ? null : map.keySet()));
            // A null or empty info map counts as a failed authorization. Otherwise only the keys
            // are logged, and the platform picks the thirdType code: QQ gives 2 and any other
            // platform gives 1.
            if (map != null && map.size() > 0) {
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry item = (Map.Entry) iterator.next();
                    LogUtils.log("TAG", "登录onComplete=map=key=" + item.getKey());

                }
                if (SHARE_MEDIA.QQ.equals(share_media)) {
                    thirdPartyLogin(2, map);
                } else {
                    thirdPartyLogin(1, map);
                }
            } else {
                ToastUtils.showToast(MyApp.getAppContext(), "授权失败");
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtils.log("TAG", "登录onError平台=" + share_media + ";i=" + i + "throwable=" + throwable);

            // Errors and cancellations only show a toast, and no request is sent.
            ToastUtils.showToast(MyApp.getAppContext(), "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showToast(MyApp.getAppContext(), "取消授权");
            LogUtils.log("TAG", "登录onCancel平台=" + share_media + ";i=" + i);

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initialize() {
        // The watchers and the Enter-key listener are attached before any text is set, so later
        // setText calls also update the button state.
        setupListeners();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("登录即表示您同意<<" + "闲者隐私权政策" + ">>");
        // The prefix before "<<" is 8 characters long, so the range 8 to 17 covers "<<" plus the
        // 7-character policy name and leaves the closing ">>" outside. A tap passes
        // ApiUrls.PRIVACY_POLICY and 2 to openWebPage.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LogUtils.log("TAG", "隐私政策点击事件");
                openWebPage(ApiUrls.PRIVACY_POLICY, 2);
            }
        }, 8, 8 + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_third_priv.setText(spannable);
        // LinkMovementMethod lets the TextView dispatch taps to the ClickableSpan. Without it the
        // text would show but not respond to taps.
        login_third_priv.setMovementMethod(LinkMovementMethod.getInstance());
        // The colour span is added to the builder after the first setText, so setText runs again
        // to show the orange over the same 8 to 17 range.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa800")), 8, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_third_priv.setText(spannable);
    }

    @Override
    protected Object getRequestTag() {
        // Every request this screen posts carries the activity itself as its tag.
        return this;
    }


    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All six clickable views route here. Registration is opened for a result so that
     * onActivityResult can prefill the fields. The two social buttons start Umeng authorization,
     * and the outcome lands in thirdLoginListener.
     */
    @OnClick({R.id.login_login, R.id.login_regist, R.id.login_forgetpwd,
            R.id.login_weixin, R.id.login_qq,
            R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_regist:
                openActivityForResult(ActRegist.class, Constants.REQUEST_CODE_REGIST);

                break;
            case R.id.login_forgetpwd:
                openActivity(ActForgetPwd.class);

                break;

            case R.id.iv_back:
                finish();

                break;

            case R.id.login_login:
                login();
                break;

            case R.id.login_weixin:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, thirdLoginListener);
                break;

            case R.id.login_qq:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, thirdLoginListener);
                break;
            default:
                break;
        }
    }


    /**
     * 第三方登录
     *
     * @param thirdTyped 1代表微信,2代表QQ
     * @param map        第三方信息
     */
    private void thirdPartyLogin(int thirdTyped, Map<String, String> map) {
        // Maps the info keys openid, unionid, name, iconurl and gender onto request fields. A
        // gender equal to the female value gives sex 0, and any other value, or a missing one,
        // gives 1.
        LoadingDialog.showLoading(this, "正在加载");
        Map<String, Object> paras = new HashMap<>();
        paras.put("thirdType", thirdTyped);
        paras.put("openId", map.get("openid"));
        paras.put("unionId", map.get("unionid"));
        paras.put("_content_", map.get("name"));
        paras.put("_contentUrl_", map.get("iconurl"));
        paras.put("sex", "女".equals(map.get("gender")) ? 0 : 1);
        paras.put("deviceId", DeviceUtils.getDeviceId(this));
        paras.put("appVersion", AppVersionManager.getVersionName(this));
        HttpClient.post(ApiUrls.THIRD_LOGIN, getRequestTag(), paras, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "theThirdLoginonResponse");
                String userJson = JsonUtils.getString(result, "user");
                String isVip = JsonUtils.getString(result, "isVip");
                // isVip is compared as the string "true", so any other value or a missing key
                // leaves the VIP state alone. When it matches, the expiry stored is
                // (DeviceUtils.timeSeconds + 130) * 1000, and event 101 is posted before the user
                // event.
                if ("true".equals(isVip)) {
                    CacheUtils.putLong2(MyApp.getAppContext(), Constants.VIP_EXPIRE_TIME, (DeviceUtils.timeSeconds + 130L) * 1000L);
                    eventBus.post(new MyEBEvent(101));

                }
                // The raw user JSON is stored under USERINFO and also parsed, and the parsed
                // account id becomes both MyApp.userId and the cached USER_ID.
                Userinfo userinfo = JsonUtils.parseObject(userJson, Userinfo.class);
                CacheUtils.putString(MyApp.getAppContext(), Constants.USERINFO, userJson);
                MyApp.userId = userinfo.getAccUserId();
                CacheUtils.putString(MyApp.getAppContext(), Constants.USER_ID, userinfo.getAccUserId());

                CacheUtils.putString(MyApp.getAppContext(), Constants.TOKEN, JsonUtils.getString(result, "token"));
                eventBus.post(new MyEBEvent(102, userinfo));
                MobclickAgent.onProfileSignIn(userinfo.getAccUserId());
                ActLogin.this.finish();
            }


            @Override
            public void onFail(String errorMsg) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onFail=" + errorMsg);
                ToastUtils.showToast(MyApp.getAppContext(), errorMsg);

            }

            // A transport error here only closes the loading dialog and shows no message, unlike
            // the same case in login().
            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onError=" + e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This must run for every result so that Umeng can finish the authorization started in
        // onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A successful registration returns phone and password extras, and a missing extra becomes
        // an empty string. setText fires the watchers, which updates validFieldCount and may
        // enable the button.
        if (requestCode == Constants.REQUEST_CODE_REGIST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                login_phone.setText(data.getStringExtra(Constants.EXTRA_PHONE) == null ? "" : data.getStringExtra(Constants.EXTRA_PHONE));
                login_pwd.setText(data.getStringExtra(Constants.EXTRA_PASSWORD) == null ? "" : data.getStringExtra(Constants.EXTRA_PASSWORD));
            }
        }
    }

    private void setupListeners() {
        login_phone.addTextChangedListener(new LoginTextWatcher(login_phone)
        );
        login_pwd.addTextChangedListener(new LoginTextWatcher(login_pwd)
        );
        //输入界面点击回车后事件处理
        login_pwd.setOnKeyListener(enterKeyListener);

    }

    /**
     * Only the key-down of Enter on the password field hides the keyboard and submits. Returning
     * false leaves the event unconsumed, so the field still handles it.
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                login();
            }
            return false;
        }
    };

    /**
     * The checks run in order and stop at the first failure: network, empty phone (toast), phone
     * format (the phone field shakes and no toast is shown), empty password, and then the network
     * once more before the request.
     */
    private void login() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请检查网络连接情况");
            return;
        }

        if (login_phone.getText().toString().isEmpty()) {
            Toast.makeText(MyApp.getAppContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DeviceUtils.isValidPhone(login_phone.getText().toString())) {
            login_phone.setShakeAnimation();
            return;
        }
        if (login_pwd.getText().toString().isEmpty()) {
            Toast.makeText(MyApp.getAppContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接状况");
            return;
        }
        // This path uses the activity's showLoadingDialog, while thirdPartyLogin uses
        // LoadingDialog. Each callback closes the dialog its own path opened.
        showLoadingDialog("请稍后");
        Map<String, Object> paras = new HashMap<>();
        paras.put("accountName", login_phone.getText().toString());
        paras.put("passwd", login_pwd.getText().toString());
        paras.put("deviceType", 1);//设备类型 1－android
        paras.put("deviceId", DeviceUtils.getDeviceId(this));
        paras.put("appVersion", AppVersionManager.getVersionName(this));


        HttpClient.post(ApiUrls.LOGIN, getRequestTag(), paras, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();

                LogUtils.log("TAG", "loginonResponse");
                // The session handling here matches thirdPartyLogin: the raw user JSON is cached,
                // the parsed account id becomes the user id, the token is stored, event 102
                // carries the user, the analytics sign-in is recorded and the screen closes.
                String userJson = JsonUtils.getString(result, "user");
                String isVip = JsonUtils.getString(result, "isVip");
                if ("true".equals(isVip)) {
                    CacheUtils.putLong2(MyApp.getAppContext(), Constants.VIP_EXPIRE_TIME, (DeviceUtils.timeSeconds + 130L) * 1000L);
                    eventBus.post(new MyEBEvent(101));
                }
                Userinfo userinfo = JsonUtils.parseObject(userJson, Userinfo.class);
                CacheUtils.putString(MyApp.getAppContext(), Constants.USERINFO, userJson);
                MyApp.userId = userinfo.getAccUserId();
                CacheUtils.putString(MyApp.getAppContext(), Constants.USER_ID, userinfo.getAccUserId());

                CacheUtils.putString(MyApp.getAppContext(), Constants.TOKEN, JsonUtils.getString(result, "token"));
                eventBus.post(new MyEBEvent(102, userinfo));
                MobclickAgent.onProfileSignIn(userinfo.getAccUserId());
                ActLogin.this.finish();


            }

            @Override
            public void onFail(String errorMsg) {
                LogUtils.log("TAG", "loginonFail=" + errorMsg);
                dismissLoadingDialog();
                ToastUtils.showToast(MyApp.getAppContext(), errorMsg);

            }

            @Override
            public void onError(Request request, Exception e) {
                // A transport error shows a generic try-later message, while onFail shows the
                // server's own message.
                LogUtils.debug("TAG,loginError==" + e.getMessage());
                dismissLoadingDialog();
                ToastUtils.showToast(MyApp.getAppContext(), "请稍后再试");

            }
        });

    }

    /**
     * There is one instance per field, and the editText reference decides which branch runs. Both
     * instances change the shared validFieldCount and the button.
     */
    private class LoginTextWatcher implements TextWatcher {
        EditText editText;

        public LoginTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (editText == login_phone) {
                if (TextUtils.isEmpty(login_phone.getText())) {
                    login_login.setEnabled(false);
                } else {
                    validFieldCount--;
                }
            }

            if (editText == login_pwd) {
                if (TextUtils.isEmpty(login_pwd.getText())) {
                    login_login.setEnabled(false);
                } else {
                    validFieldCount--;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (editText == login_phone) {
                if (TextUtils.isEmpty(login_phone.getText())) {
                    login_login.setEnabled(false);

                } else {
                    validFieldCount++;
                    if (mClearDrawable == null) {
                        mClearDrawable = getResources().getDrawable(R.drawable.login_btn_delete);
                    }
                    mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth() + 10, mClearDrawable.getIntrinsicHeight() + 10);
                    Drawable drawable = getResources().getDrawable(R.drawable.login_ic_phone);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    login_phone.setCompoundDrawables(drawable, null, mClearDrawable, null);

                }
            }
            if (editText == login_pwd) {
                if (TextUtils.isEmpty(login_pwd.getText())) {
                    login_login.setEnabled(false);
                } else {
                    validFieldCount++;
                    if (mClearDrawable == null) {
                        mClearDrawable = getResources().getDrawable(R.drawable.login_btn_delete);
                    }
                    mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth() + 10, mClearDrawable.getIntrinsicHeight() + 10);
                    Drawable drawable = getResources().getDrawable(R.drawable.login_ic_code);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    login_pwd.setCompoundDrawables(drawable, null, mClearDrawable, null);

                }
            }
            // The button is turned on only here, once both fields are counted. For example, typing
            // the first password character while the phone has text moves the count from 1 to 2.
            if (validFieldCount == 2) {
                login_login.setEnabled(true);
            }


        }
    }
}
