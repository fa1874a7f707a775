/*
 * Settings screen that shows the app version and the cache size, clears the cache, opens the
 * account-safety and about screens, checks for updates and logs out. Work on the cache folder runs
 * on the background handler, and results come back through the UI handler, with both sides sharing
 * the cacheSize field. Message 1 measures the folder when the screen starts. msgClearCache, which
 * is started only by clearCache, deletes the folder, measures it again and reports half a second
 * later. Logout revokes any third-party sign-in, clears the user and leaves the screen.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.manager.AppVersionManager;
import com.zallanor.edu.model.UpdateInformation;
import com.zallanor.edu.model.Userinfo;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.UserUtils;
import com.zallanor.edu.views.AllAlertDialog;
import com.zallanor.edu.views.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.StoragePathHelper;
import app.util.FileUtils;

import app.db.local.DownloadProgressDb;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import app.player.AudioPlayerManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/***
 *  设置
 */
public class SettingFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.setting_nowversionname)
    TextView setting_nowversionname;
    @BindView(R.id.feedback_cachesize)
    TextView feedback_cachesize;
    @BindView(R.id.feedback_clearcache)
    TextView feedback_clearcache;
    /**
     * Written on the background handler before it posts its UI message, then read by
     * handleUIMessage. The UI step therefore always formats the value measured for that same
     * message.
     */
    private long cacheSize;
    private AudioPlayerManager playerManager;
    /**
     * Message code of the cache clearing: clearCache sends it to the background handler, which
     * sends it back to the UI handler when done.
     */
    private final int msgClearCache = 2;
    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("设置");
        // Starts the size measurement on the background handler; the size label is filled in only
        // when the UI reply for message 1 arrives.
        backgroundHandler.sendEmptyMessage(1);
        // The version label is the version name with a "V" prefix.
        setting_nowversionname.setText("V" + AppVersionManager.getVersionName(mContext));
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.feedback_clearcache,R.id.setting_acountsafe,R.id.setting_logout,R.id.setting_net,R.id.setting_about,R.id.setting_update})
    public void onClick(View view) {
        // All six ids bound to onClick land in this switch. setting_net has an empty case, so a
        // tap on it does nothing.
        switch (view.getId()) {
            // The cache is cleared only from the dialog's positive button; the cancel button has
            // no listener attached.
            case R.id.feedback_clearcache:
                //清除缓存
                new AllAlertDialog(mContext).builder()
                        .setTitle("清除缓存")
                        .setMsg("清除缓存后使用的流量可能会额外增加,确定清除?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearCache();
                            }
                        })
                        .setNegativeButton("取消",null)
                        .setCancelable(true).show();
                break;
            case R.id.setting_acountsafe:
                //帐号安全
                if(!DateTimeUtils.isDoubleClick()){
                addFragment(AcountSafeFragment.newInstance(), null);
                }
                break;
            case R.id.setting_net:
                break;
            case R.id.setting_about:
                //关于我们
                if(!DateTimeUtils.isDoubleClick()){
                addFragment(AboutFragment.newInstance(), null);
                }
                break;
            case R.id.setting_update:
                //检查更新
                if (CacheUtils.getBoolean(mContext, Constants.HAS_NEW_VERSION)) {
                    checkUpdate();
                } else {
                    ToastUtils.showToast(mContext, "已是最新版本");
                }
                break;
            case R.id.setting_logout:
               //退出登录
                new AllAlertDialog(mContext).builder()
                        .setTitle("确定要退出登录吗?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String userinfo = CacheUtils.getString(mContext, Constants.USERINFO);
                                        // When no user info is stored (null or empty), the
                                        // positive button does nothing and the screen stays open.
                                        if (null != userinfo && !(userinfo.isEmpty())) {
                                            Userinfo parsedData = JsonUtils.fromJson(userinfo, Userinfo.class);
                                            // Revocation runs only when thirdBind is 1. Then
                                            // thirdType 1 revokes the WeChat authorisation and any
                                            // other value revokes QQ; for example, thirdBind 1
                                            // with thirdType 2 goes to QQ.
                                            if (parsedData.getThirdBind() == 1) {
                                                if (parsedData.getThirdType() == 1) {
                                                    UMShareAPI.get(mContext).deleteOauth(mContext, SHARE_MEDIA.WEIXIN, authListener);
                                                } else{
                                                    UMShareAPI.get(mContext).deleteOauth(mContext, SHARE_MEDIA.QQ, authListener);
                                                }
                                            }
                                            // Logout and back() run right after deleteOauth is
                                            // called, without waiting for its callbacks, so a
                                            // failed revocation does not stop the logout.
                                            UserUtils.logout(mContext);
                                            back();
                                        }
                                    }
                        })
                        .setNegativeButton("取消",null).show();
                break;
        }
    }

    /**
     * Each callback only logs the platform and its outcome; nothing else depends on which one
     * fires.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.log("TAG","解绑平台="+share_media);
        }
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtils.log("TAG","解绑平台onComplete=");
        }
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtils.log("TAG","解绑onError平台="+share_media+";i="+i+"throwable="+throwable);
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtils.log("TAG","解绑onCancel平台="+share_media+";i="+i);
        }
    };
    /**
     * Without a network connection it shows a toast and returns before any loading dialog appears.
     * Otherwise it posts vendor=android, and each of the three callbacks stops the loading dialog,
     * so no path leaves it showing.
     */
    public void checkUpdate() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, "请检查网络连接情况");
            return;
        }
        LoadingDialog.showLoading(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("vendor", "android");
        // getRequestTag returns this fragment, so the request is tagged with the fragment itself.
        HttpClient.post(ApiUrls.UPDATE_INFO_URL, getRequestTag(), map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("TAG",  "getUpdateInfo" + response);
                LoadingDialog.stopLoading();
                // A null or empty body only closes the dialog. A non-empty body is parsed into
                // UpdateInformation and passed to AppVersionManager, which makes the update
                // decision.
                if (null != response && !response.isEmpty()) {
                    UpdateInformation parsedData = JsonUtils.fromJson(response, UpdateInformation.class);
                    new AppVersionManager(mContext, parsedData).checkUpdate();
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtils.log("TAG",  "getUpdateInfoResponse=" + response);
                LoadingDialog.stopLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtils.log("TAG",  "GETUPDATEINFO.getmessage=" + e.getMessage());
                LoadingDialog.stopLoading();
            }
        });
    }

    private void clearCache(){
        //清除缓存
        CacheUtils.clearAllCache(mContext);
        // Clears the stored cache and the download-progress records before the folder deletion is
        // queued on the background handler.
        DownloadProgressDb.clearAll(mContext, 1);
        backgroundHandler.sendEmptyMessage(msgClearCache);
        // The loading dialog is shown after the message is sent. Because this code runs on the UI
        // thread and the reply is delayed 500 ms, the dialog is already up when the UI step stops
        // it.
        LoadingDialog.showLoading(mContext, "请稍候..");
    }

    @Override
    protected void handleUIMessage(Message msg) {
        // Both cases show the formatted cacheSize; msgClearCache also closes the loading dialog
        // opened by clearCache.
        switch (msg.what) {
            case 1:
                feedback_cachesize.setText(FileUtils.formatFileSize(cacheSize));
                break;
            case msgClearCache:
                LoadingDialog.stopLoading();
                feedback_cachesize.setText(FileUtils.formatFileSize(cacheSize));
                break;

        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        // Both cases use the same cache directory, computed once for each message.
        String path = StoragePathHelper.getDirPath(mContext, "cache", "");
        switch (msg.what) {
            case 1:
                playerManager=AudioPlayerManager.getInstance();
                cacheSize = FileUtils.getFolderSize(new File(path));
                mUIHandler.sendEmptyMessage(1);
                break;
            case msgClearCache:
                //清除缓存
                FileUtils.deleteFile(path, false);
                // The total after clearing is what is left in the folder plus
                // CacheUtils.getCacheSize. For example, 0 bytes left plus 2048 from getCacheSize
                // shows 2048. If getCacheSize throws, the folder size alone remains.
                cacheSize= FileUtils.getFolderSize(new File(path));
                try {
                    cacheSize= CacheUtils.getCacheSize(mContext) + cacheSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //延迟 0.5 秒
                mUIHandler.sendEmptyMessageDelayed(msgClearCache,500);
                break;
        }
    }
}
