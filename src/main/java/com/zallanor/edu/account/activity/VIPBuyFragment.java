/*
 * Shows a pending order and lets the user pay for it through Alipay or WeChat. initData reads the
 * order from the fragment arguments. Pressing the buy button first asks the server whether the
 * order is still valid, and only on a response does it branch on the checked radio button to fetch
 * signed payment data for the chosen channel. Alipay runs on a worker thread and hands its result
 * map back through mHandler. WeChat results arrive later as a FINISHORDER broadcast caught by
 * finishOrderReceiver, and both paths end in showPayState.
 */
package com.zallanor.edu.account.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.OrderData;
import com.zallanor.edu.utils.AppConfig;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import org.greenrobot.eventbus.EventBus;

import pay.AliPayResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class VIPBuyFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.vipbuy_buysuccess)
    RelativeLayout vipbuy_buysuccess;
    @BindView(R.id.vipbuy_buysuccessbtn)
    Button vipbuy_buysuccessbtn;
    @BindView(R.id.vipbuy_orderinfo)
    TextView vipbuy_orderinfo;
    @BindView(R.id.vipbuy_ordernum)
    TextView vipbuy_ordernum;
    @BindView(R.id.vipbuy_amount)
    TextView vipbuy_amount;
    @BindView(R.id.vipbuy_reallycount)
    TextView vipbuy_reallycount;
    @BindView(R.id.vipbuy_buy)
    Button vipbuy_buy;
    /**
     * Every request sends this order's orderId, so initData must have set it before any click
     * handler runs.
     */
    private OrderData orderData;
    /**
     * Created again on each WeChat payment start, from the appid in that server response.
     */
    private IWXAPI wxApi;
    /**
     * Stays null when no course id argument was passed; showPayState uses that to decide whether
     * to write the trial-time cache.
     */
    private String courseId;

    @BindView(R.id.rg_buy_style)
    RadioGroup rg_buy_style;
    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }
    /**
     * The Bundle starts empty; callers must put ORDERDATA, and optionally the course id, into
     * getArguments() before the view is built, because initData reads the order from there and
     * uses it directly.
     */
    public static VIPBuyFragment newInstance() {
        Bundle args = new Bundle();

        VIPBuyFragment fragment = new VIPBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_vipbuy;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("选择付款方式");
        vipbuy_buy.setBackground(DeviceUtils.createDrawable(0, 50, 0, 0, R.color.colororiage, 0,0));
        orderData = (OrderData) getArguments().getSerializable("ORDERDATA");
        courseId = getArguments().getString(Constants.PARAM_COURSE_COURSE_ID);
        vipbuy_orderinfo.setText(orderData.getOrderName());
        vipbuy_ordernum.setText(orderData.getOrderId());
        // Both amount fields show the same orderAmount with a ￥ prefix, so an amount of 99
        // displays as ￥99 twice.
        vipbuy_amount.setText("￥"+orderData.getOrderAmount());
        vipbuy_reallycount.setText("￥"+orderData.getOrderAmount());

        // Registered here and unregistered in onDestroyView, so the two calls must stay paired for
        // each view lifetime.
        IntentFilter filter = new IntentFilter("FINISHORDER");
        mActivity.registerReceiver(finishOrderReceiver, filter);
    }

    BroadcastReceiver finishOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A value of 1 shows the success panel and 2 shows a cancel toast. Any other value,
            // including the default 0 when the extra is absent, shows a failure toast.
            int result = intent.getIntExtra(Constants.INTENT_WXPAY_RESULT,0);
            if(result==1){
                showPayState(true);
            }else if(result==2){
                ToastUtils.showToast(MyApp.getAppContext(),"取消支付");
                showPayState(false);
            }else{
                ToastUtils.showToast(MyApp.getAppContext(),"支付失败");
                showPayState(false);
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(finishOrderReceiver);
    }

    @OnClick({R.id.vipbuy_buysuccessbtn, R.id.vipbuy_buy})
    public void buySuccess(View view){
        switch (view.getId()) {
            //支付成功
            case R.id.vipbuy_buysuccessbtn:
                // Posts event code 101 on the default EventBus before leaving, so subscribers
                // learn of the purchase even though this screen closes.
                EventBus.getDefault().post(new MyEBEvent(101));
                back();
                break;
            case R.id.vipbuy_buy:
                checkOrderValid();
                break;
            default:
                break;
        }
    }
    /**
     * Judges validity only by which callback fires; the response body is logged but not inspected.
     * onFail shows the server message and leaves the screen, while onError only closes the dialog
     * and keeps the user here. On success the dialog stays open for the follow-up request to
     * close.
     */
    private void checkOrderValid(){
        LoadingDialog.showLoading(mActivity,"请稍后");
        Map<String, Object> param = new HashMap<>();
        param.put("orderId",orderData.getOrderId());
        LogUtils.log("TAG","checkOrderIsValid()orderId="+orderData.getOrderId());
        HttpClient.sendRequest(ApiUrls.checkOrderIsValid, getRequestTag(), param, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.debug("TAG"+"checkOrderIsValid-onResponse==" + response);
                // The radio group is read when the response arrives, not when the button was
                // pressed, so a change made during the request is what counts.
                if(rg_buy_style.getCheckedRadioButtonId()==R.id.rb_alipay){
                    requestAliPayInfo();
                }else if(rg_buy_style.getCheckedRadioButtonId()==R.id.rb_wechat){
                    requestWeChatPayInfo();
                }else {
                    ToastUtils.showToast(MyApp.getAppContext(),"请选择支付功能");
                    LoadingDialog.stopLoading();
                }
            }
            @Override
            public void onFail(String errorMsg) {
                LogUtils.debug("TAG"+"checkOrderIsValid-onFail==" + errorMsg);
                LoadingDialog.stopLoading();
                ToastUtils.showToast(MyApp.getAppContext(),errorMsg);
                back();
            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtils.debug("TAG"+"checkOrderIsValid-onError==" + e.getMessage());
                LoadingDialog.stopLoading();
            }
        });
    }
    private void showPayState(boolean success){
        if(success){
            vipbuy_buysuccess.setVisibility(View.VISIBLE);
            if (courseId==null){
                // Written only for purchases without a course id, e.g. timeSeconds 1000 stores
                // (1000 + 130) × 1000 = 1130000.
                CacheUtils.putLong2(MyApp.getAppContext(), Constants.USERTRIALTIME, (DeviceUtils.timeSeconds + 130L)*1000L);
            }
        }else {
            // On failure the success panel stays hidden and the button is relabelled for a retry,
            // which reruns the whole validity check.
            vipbuy_buy.setText("重新支付");
        }
    }

    @Override
    public Object getRequestTag() {
        return this;
    }


    private static final int MSG_PAY_RESULT = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:

                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    LogUtils.log("TAG","resutstate=="+resultStatus);
                    // Only the exact string 9000 counts as success; 6002 and 6001 get their own
                    // toasts. Every other status, null included, is treated as failure.
                    if (TextUtils.equals(resultStatus, "9000")) {

                        showPayState(true);
                    }else if(TextUtils.equals(resultStatus, "6002")){
                        ToastUtils.showToast(MyApp.getAppContext(),"网络异常");
                        showPayState(false);
                    } else if(TextUtils.equals(resultStatus, "6001")){
                        ToastUtils.showToast(MyApp.getAppContext(),"支付取消");
                        showPayState(false);
                    }else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                       ToastUtils.showToast(MyApp.getAppContext(),"支付失败");
                        showPayState(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*request the app alipay signature*/
    public void requestAliPayInfo(){
        Map<String, Object> param = new HashMap<>();
        param.put("orderId",orderData.getOrderId());
        // The dialog is closed before launching Alipay, and the signed string is taken from the
        // response's orderString key.
        HttpClient.sendRequest(ApiUrls.getAliPayInfo, getRequestTag(), param, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("TAG", "response=getAliPayInfo="+response);
                LoadingDialog.stopLoading();

                String orderString=JsonUtils.getString(response,"orderString");
                startAliPay(orderString);
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtils.log("TAG", "getAliPayInfo=onFail"+errorMsg);
                LoadingDialog.stopLoading();
                ToastUtils.showToast(MyApp.getAppContext(),errorMsg);

            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtils.log("TAG", "getAliPayInfoe.getmessageonError"+e.getMessage());
                LoadingDialog.stopLoading();
            }
        });
    }

    public void requestWeChatPayInfo(){
        LogUtils.log("TAG", "getWeiId()orderId="+orderData.getOrderId());
        Map<String, Object> param = new HashMap<>();
        param.put("orderId",orderData.getOrderId());
        HttpClient.sendRequest(ApiUrls.getWeChatPayInfo, getRequestTag(), param, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.log("TAG", "response=getWeiPayInfo="+response);
                LoadingDialog.stopLoading();
                // Only a return_code of exactly FAIL is rejected. Any other response, including
                // one without that key, is passed whole to startWeChatPay, which reads the payment
                // fields from it.
                if("FAIL".equals(JsonUtils.getString(response,"return_code"))){
                    ToastUtils.showToast(MyApp.getAppContext(),JsonUtils.getString(response,"return_msg"));
                }else {
                    startWeChatPay(response);
                }
            }
            @Override
            public void onFail(String errorMsg) {
                LogUtils.log("TAG", "getWeiPayInfo=onFail"+errorMsg);
                LoadingDialog.stopLoading();
                ToastUtils.showToast(MyApp.getAppContext(),errorMsg);
            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtils.log("TAG", "e.getmessage==="+e.getMessage());
                LoadingDialog.stopLoading();
            }
        });
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a fresh thread and its result map is
     * sent back as a MSG_PAY_RESULT message.
     */
    public void startAliPay(final String orderString){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderString, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Parses the same response JSON for each field; appid drives both API creation and
     * registration before the request is built.
     */
    private void startWeChatPay(String result_prepayId){
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(MyApp.getAppContext(), JsonUtils.getString(result_prepayId,"appid"));
        if(!isWeChatSupported()){
            ToastUtils.showToast(MyApp.getAppContext(),"该手机暂不支持微信支付");
        }else {
            // 注册应用
            wxApi.registerApp(JsonUtils.getString(result_prepayId,"appid"));
            // Stores the server's appid in a shared static so it outlives this call.
            AppConfig.APP_ID = JsonUtils.getString(result_prepayId,"appid");
            // Disabled while the request is assembled and re-enabled as soon as sendReq returns.
            // The payment outcome arrives separately through the FINISHORDER broadcast.
            vipbuy_buy.setEnabled(false);
            if (wxApi != null) {
                PayReq payReq = new PayReq();
                try {
                    payReq.appId = JsonUtils.getString(result_prepayId,"appid");
                    payReq.partnerId = JsonUtils.getString(result_prepayId, "partnerid"); // 商家id
                    payReq.prepayId = JsonUtils.getString(result_prepayId, "prepayid");// 预支付码
                    payReq.nonceStr = JsonUtils.getString(result_prepayId, "noncestr");
                    payReq.timeStamp = JsonUtils.getString(result_prepayId, "timestamp");
                    // A fixed constant, unlike the other fields, which all come from the server
                    // response.
                    payReq.packageValue = "Sign=WXPay";
                    payReq.sign = JsonUtils.getString(result_prepayId, "sign");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wxApi.sendReq(payReq);// 开始跳转到支付界面
                LogUtils.log("TAG", "发起微信支付申请");
                vipbuy_buy.setEnabled(true);
            }
        }
    }

    /** 判断微信是否支持微信支付 */
    private boolean isWeChatSupported() {
        // Support is decided by comparing the installed app's reported API level with a fixed
        // minimum; any lower value blocks payment.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        return wxSdkVersion >= 570425345;
    }
}
