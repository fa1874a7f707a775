/*
 * Drives the account tab: it shows either a guest view or the cached user's avatar and nickname,
 * then asks the server for VIP status and writes the expiry or "not opened" text into the VIP
 * views. initData reads the cached user JSON and registers the fragment on EventBus, and onDestroy
 * unregisters it. Incoming events re-run the same paths: they reload VIP status, replace the user
 * and redraw, or fall back to the guest view. Each click target except acount_login opens its
 * sub-fragment only when MyApp.userId is set; otherwise it calls requestPhonePermission.
 */
package com.zallanor.edu;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.zallanor.edu.account.activity.AcountPraiseFragment;
import com.zallanor.edu.account.activity.CollectionFragment;
import com.zallanor.edu.account.activity.CommitOrderFragment;
import com.zallanor.edu.account.activity.DownloadFragment;
import com.zallanor.edu.account.activity.EditFragment;
import com.zallanor.edu.account.activity.FeedBackFragment;
import com.zallanor.edu.account.activity.MsgFragment;
import com.zallanor.edu.account.activity.RecommentFriendFragment;
import com.zallanor.edu.account.activity.SettingFragment;
import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.Userinfo;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcountFragment extends MainBaseFragment {
    @BindView(R.id.acount_vip)
    LinearLayout acount_vip;
    @BindView(R.id.acount_mode)
    SwitchButton acount_mode;
    @BindView(R.id.acount_mode_lightorbg)
    TextView acount_mode_lightorbg;
    @BindView(R.id.acount_vipinfo)
    TextView acount_vipinfo;
    @BindView(R.id.acount_vipopen)
    TextView acount_vipopen;
    @BindView(R.id.acount_avator)
    ImageView acount_avator;
    @BindView(R.id.acount_name)
    TextView acount_name;
    /**
     * Set from the cached JSON in initData or from the obj of events 102 and 103; showUserInfo
     * dereferences it, so it must be assigned before that call.
     */
    private Userinfo userInfo;
    /**
     * Written only by the VIP status response; 1 takes the member branch and any other value shows
     * the not-opened texts.
     */
    private int vipStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_acount;
    }

    @Override
    public void initData() {
        super.initData();
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);
        getAnimConfig().setEnterEnabled(false).setExitEnabled(false);
        setSwipeBackEnabled(false);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initData from failing; getRequestTag returns this fragment, which is the
        // subscriber.
        if (!EventBus.getDefault().isRegistered(getRequestTag())) EventBus.getDefault().register(getRequestTag());
        // A set userId is not enough by itself: if the cached USERINFO string is null or empty,
        // the guest view is shown and no VIP request is sent.
        if(MyApp.userId!=null){
            String userinfo = CacheUtils.getString(mainActivity,Constants.USERINFO);
            if(userinfo!=null&&!userinfo.isEmpty()){
                userInfo = JsonUtils.fromJson(userinfo, Userinfo.class);
                showUserInfo();
                loadVipStatus();
            }else {
                showGuestView();
            }

        }else {
            showGuestView();
        }
    }

    /**
     * Sends accUserId to the VIP status endpoint, tagged with this fragment; the callback rewrites
     * only acount_vipinfo and acount_vipopen, and it does nothing when userId is null.
     */
    private void loadVipStatus(){
        if(MyApp.userId!=null) {
            Map<String, Object> map = new HashMap<>();
            map.put("accUserId", MyApp.userId);
            HttpClient.sendRequest(ApiUrls.VIP_STATUS_URL, getRequestTag(), map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log("TAG", "response=" + response);
                    // Integer.parseInt throws NumberFormatException when the returned string is
                    // null or not an integer.
                    vipStatus = Integer.parseInt(JsonUtils.getString(response, "vipStatus"));
                    if (vipStatus == 1) {
                        String endTime = JsonUtils.getString(response, "endTimeStr");
                        // The fixed prefix is eight characters long, so the span from index 8 to
                        // the end colours only the appended endTime; e.g. a ten-character date
                        // gives a span of 8 to 18.
                        String endInfo = "您的会员有效期至" + endTime;
                        SpannableString spStr =new SpannableString(endInfo);
                        spStr.setSpan(new ForegroundColorSpan(mainActivity.getResources().getColor(R.color.colororiage)),8,spStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        acount_vipinfo.setText(spStr);
                        acount_vipopen.setText("续费");
                    } else {
                        acount_vipinfo.setText("尚未开通VIP会员");
                        acount_vipopen.setText("开通VIP会员");
                    }
                }

                // Both failure callbacks only log, so the VIP views keep whatever text they
                // already showed.
                @Override
                public void onServerError(String error) {
                    LogUtils.log("TAG", "onFail=" + error);
                }

                @Override
                public void onRequestError(Request error, Exception e) {
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the fragment itself is the registered object.
        EventBus.getDefault().unregister(getRequestTag());
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    /**
     * Every id listed here is bound to this method by the generated binding class, so an id added
     * to the layout needs an entry here as well.
     */
    @OnClick({ R.id.acount_vip, R.id.acount_collection, R.id.acount_edit, R.id.my_feedback,
            R.id.acount_concern, R.id.acount_setting, R.id.acount_message, R.id.acount_download,
            R.id.acount_login, R.id.acount_recommend })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acount_download:
                if(MyApp.userId==null) {
                    requestPhonePermission();
                }else{
                    // isDoubleClick guards against a fast second tap pushing a duplicate fragment;
                    // this is on top of the binding's own debouncing.
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(DownloadFragment.newInstance(), null);
                    }
                }
                break;
            case R.id.acount_recommend:
                if(MyApp.userId==null) {
                    requestPhonePermission();
                }else{
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(RecommentFriendFragment.newInstance(), null);
                    }
                }
                break;
            case R.id.acount_setting:
                if(MyApp.userId==null) {
                    requestPhonePermission();
                }else{
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(SettingFragment.newInstance(), null);
                    }
                }
                break;
            case R.id.acount_message:
                if(MyApp.userId==null) {
                    requestPhonePermission();
                }else{
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(MsgFragment.newInstance(), null);
                    }
                }
                break;
            case R.id.acount_edit:
                if(MyApp.userId==null) {
                    requestPhonePermission();
                }else{
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(EditFragment.newInstance(), null);
                    }
                }
                break;

            case R.id.acount_concern:
                if(MyApp.userId==null) {
                    requestPhonePermission();
                }else{
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(AcountPraiseFragment.newInstance(), null);
                    }
                }
                break;
            case R.id.acount_collection:
                if(MyApp.userId==null) {
                    requestPhonePermission();
                }else{
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(CollectionFragment.newInstance(), null);
                    }
                }
                break;
            case R.id.acount_vip:
                if(MyApp.userId!=null) {
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(CommitOrderFragment.newInstance(), null);
                    }
                }else{
                    requestPhonePermission();
                }
                break;
            case R.id.my_feedback:
                if(MyApp.userId!=null){
                    if (!DateTimeUtils.isDoubleClick()) {
                        addFragment(FeedBackFragment.newInstance(), null);

                    }
                }else{
                    requestPhonePermission();
                }
                break;
            // Login always goes to requestPhonePermission, whether or not a user id is set.
            case R.id.acount_login:
                requestPhonePermission();
                break;

        }
    }

    /**
     * Runs on the main thread because each branch touches views. Codes 102 and 103 cast obj to
     * Userinfo, so a poster must supply one, and only 102 also reloads VIP status; 101 and 110
     * only reload, 104 resets to guest, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            case 101:
                loadVipStatus();
                break;
            case 102:
                userInfo = (Userinfo) event.obj;
                showUserInfo();
                loadVipStatus();
                break;
            case 103:
                userInfo = (Userinfo) event.obj;
                showUserInfo();
                break;
            case 104:
                showGuestView();
                break;
            case 110:
                loadVipStatus();
                break;
        }
    }

    /**
     * Resets both the avatar and the texts, but leaves userInfo and vipStatus unchanged.
     */
    private void showGuestView(){
        acount_avator.setImageResource(R.drawable.zh_pho);
        acount_name.setText("无登录");
        acount_vipinfo.setText("尚未开通会员");
        acount_vipopen.setText("开通VIP会员");
    }

    private void showUserInfo() {
        // The avatar is cropped by CircleTransform, and the default photo is used both while
        // loading and on failure, so a null or bad URL still shows an image.
        Glide.with(mainActivity).load(userInfo.getUserLogoUrl()).transform(new CircleTransform(MyApp.getAppContext())).placeholder(R.drawable.zh_pho).error(R.drawable.zh_pho).into(acount_avator);
        acount_name.setText(userInfo.getNickName());
    }


}
