/*
 * Collects feedback text, a required phone number and an optional email, and posts them in a
 * signed request for the logged-in user. The confirm button runs confirm(), which checks login,
 * content and phone format in order and stops at the first failure with a toast. On success it
 * shows a confirmation toast and leaves the screen through back(). The content box gets a custom
 * background and a TextLimitWatcher tied to feedback_xianzhi.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.utils.DeviceUtils;
import app.sytarex.ResourceHelper;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.TextLimitWatcher;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.LoadingDialog;

import okhttp3.Request;

import java.util.HashMap;
import java.util.Map;

public class AddFeedBackFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.addfeedback_content)
    EditText addfeedback_content;
    @BindView(R.id.feedback_xianzhi)
    TextView feedback_xianzhi;
    @BindView(R.id.addfeedback_phone)
    EditText addfeedback_phone;
    @BindView(R.id.addfeedback_email)
    EditText addfeedback_email;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    public static AddFeedBackFragment newInstance() {
        Bundle args = new Bundle();
        AddFeedBackFragment fragment = new AddFeedBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_addfeed_back;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("帮助与反馈");
        confirm.setVisibility(View.VISIBLE);
        confirm.setText("提交");
        addfeedback_content.setBackground(DeviceUtils.createDrawable(0, 20, ResourceHelper.dip2px(mainActivity, 0.5F), R.color.colorgraylight, 0, 0, 0));
        addfeedback_content
                .addTextChangedListener(new TextLimitWatcher(mainActivity, addfeedback_content, feedback_xianzhi));
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    /**
     * Only the confirm button is routed here, so the switch has a single case.
     */
    @OnClick(R.id.confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirm();
                break;
        }
    }

    /**
     * The checks run in order: login, non-empty content, non-empty phone, then
     * DeviceUtils.isValidPhone. The emptiness checks use isEmpty, so text made of spaces only
     * passes them.
     */
    private void confirm() {
        if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(), "请登录");
        } else if (addfeedback_content.getText().toString().isEmpty()) {
            ToastUtils.showToast(MyApp.getAppContext(), "请输入反馈内容");
        } else if (addfeedback_phone.getText().toString().isEmpty()) {
            ToastUtils.showToast(MyApp.getAppContext(), "请输入手机号");
        } else if (!DeviceUtils.isValidPhone(addfeedback_phone.getText().toString())) {
            ToastUtils.showToast(MyApp.getAppContext(), "请输入正确的手机号");
        } else {
            LoadingDialog.showLoading(mainActivity, "正在加载");
            Map<String, Object> params = new HashMap<>();
            params.put("accUserId", MyApp.userId);
            params.put("_content_", addfeedback_content.getText().toString());
            params.put("feedbackMobile", addfeedback_phone.getText().toString());
            // The email key is sent only when the field holds text, so an empty email never
            // reaches the request.
            if (!addfeedback_email.getText().toString().isEmpty()) {
                params.put("feedbackEmail", addfeedback_email.getText().toString());
            }
            HttpClient.postSignedWithParams(ApiUrls.ADD_FEEDBACK_URL, getRequestTag(), params, new HttpCallback() {
                @Override
                public void onSuccess(String rs) {
                    LoadingDialog.stopLoading();
                    ToastUtils.showToast(MyApp.getAppContext(), "反馈成功");
                    // A successful submit closes the form through the same path as the back
                    // button.
                    back();
                    LogUtils.log("TAG", "response=" + rs);
                }

                @Override
                public void onServerError(String msg) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onFail=" + msg);
                    ToastUtils.showToast(MyApp.getAppContext(), msg);
                }

                // A transport failure closes the dialog and logs the error without showing the
                // user a toast, so the form stays open as it was.
                @Override
                public void onRequestError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                }
            });


        }
    }
}
