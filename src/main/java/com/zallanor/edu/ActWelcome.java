/*
 * Runs the launch screen, optionally showing a startup ad, then opens MainActivity1. onCreate
 * starts a background HandlerThread whose WeakHandler passes startMessageWhat to
 * handleBackgroundMessage, so every delayed exit runs on that looper. loadStartupData reads the
 * cached startup JSON and picks a video, a single image, a banner or a plain 2 s wait. Meanwhile
 * requestAppConfig fetches the server config; when its crc32 differs from the cached one, it
 * downloads the new material and caches the response from the download listener. onDestroy then
 * deletes the material file named by the old crc32.
 */
package com.zallanor.edu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.zallanor.edu.home.ActAd;
import com.zallanor.edu.model.AppStartupData;
import com.zallanor.edu.model.DownLoadMaterial;
import com.zallanor.edu.model.PictureModel;
import com.zallanor.edu.play.service.TimerService;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import app.sytarex.ResourceHelper;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.FileUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ServiceUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.downloadutils.DownLoadListener;
import com.zallanor.edu.utils.downloadutils.DownLoadManager;
import com.zallanor.edu.utils.downloadutils.DownLoadServiceMaterial;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import com.zallanor.edu.utils.WeakHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class ActWelcome extends AppCompatActivity {
    @BindView(R.id.iv_welcome)
    ImageView iv_welcome;
    @BindView(R.id.iv_animation)
    ImageView iv_animation;
    @BindView(R.id.banner)
    Banner banner;
    private Unbinder unbinder;
    /**
     * Countdown ticker created by startCountdown. It is cancelled, together with countdownTask, in
     * showBanner, cancelCountdown and onDestroy.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Message code that ends the splash and opens the main screen. It is handled in handleBackgroundMessage
     * on the background looper.
     */
    private final int startMessageWhat = 0x2;
    /**
     * Milliseconds before the countdown path opens the main screen. It matches the 5 seconds in
     * countdownSeconds, so the label reaches 0 about when the exit fires.
     */
    private final int displayDuration = 5000;
    /**
     * Bound to handlerThread's looper, not the main one. onCreate creates it before
     * loadStartupData posts to it, and it stays null when onCreate returns early.
     */
    private WeakHandler messageHandler;
    private HandlerThread handlerThread;
    private boolean isLoading;
    @BindView(R.id.mVideoView)
    VideoView mVideoView;
    @BindView(R.id.jump)
    TextView jump;
    /**
     * Seconds shown on the skip label. The Timer thread decrements it once a second from 5, and
     * the UI thread reads it to redraw the label.
     */
    int countdownSeconds = 5;
    /**
     * crc32 of the startup config just returned by the server. onDestroy compares it with
     * lastCrc32 to decide whether the old material file is deleted.
     */
    private String currentCrc32;
    /**
     * crc32 from the cached startup config. It also names the cached material file that the video
     * and image paths look up.
     */
    String lastCrc32 = null;
    private DownLoadManager downloadService;
    /**
     * Ad kind from the cached config: 1 plays a video, 2 or 3 shows pictures, and any other value
     * just waits 2 s.
     */
    int startupMode = 0;
    /**
     * Category passed both to the download manager when queuing material and to FileUtils when
     * looking the file up. The two uses must agree, or the downloaded file is not found.
     */
    private int materialType = 7;

    /**
     * Hides the title bar and the status bar for the splash screen; onCreate runs it ahead of
     * setContentView.
     */
    protected void hideTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestFeature()必须放在加载内容之前
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
        // When the launch intent only brings an existing task to the front, this extra splash
        // instance closes at once instead of restarting the ad flow. Nothing has been bound or
        // started at that point, which the null checks in onDestroy allow for.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Background-priority thread that carries the delayed start messages. It must be started
        // before getLooper is called, and onDestroy quits it.
        handlerThread = new HandlerThread("loadActivityData", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        messageHandler = new WeakHandler<>(handlerThread.getLooper(), this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleBackgroundMessage(msg);
                return true;
            }
        });
        // Must run after messageHandler exists, because each of its branches may post
        // startMessageWhat.
        loadStartupData();
    }


    protected int getLayoutId() {
        return R.layout.act_welcome;
    }


    /**
     * Restores the cached user id, reads the cached startup config, fires the network requests,
     * then decides how the ad is shown. The display choice here uses only the cached config; the
     * server reply from requestAppConfig just updates the cache for a later launch.
     */
    protected void loadStartupData() {
        String uId = CacheUtils.getString(this, Constants.KEY_UID);
        if (uId != null && !uId.isEmpty()) {
            MyApp.userId = uId;
        }
        downloadService = DownLoadServiceMaterial.getDownLoadManager();
        String launchJson = CacheUtils.getString(this, Constants.KEY_APP_START_INFO);  //获取缓存的启动信息
        AppStartupData appStartupData = null;
        // With no cached config, lastCrc32 stays null and startupMode stays 0, which leads to the
        // plain 2 s wait below.
        if (launchJson != null && !launchJson.isEmpty()) {
            appStartupData = JsonUtils.parseObject(launchJson, AppStartupData.class);
            lastCrc32 = appStartupData.getCrc32();
            startupMode = appStartupData.getMode();
        }
        // When offline, a toast is shown and no request is made, but the splash still proceeds
        // from the cached config.
        if (!NetworkUtil.isNetworkAvailable(ActWelcome.this)) {
            ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接");
        } else {
            requestTimeStamp();
            requestAppConfig();
        }
        // Example: an open cached config with mode 3 goes to showSingleImage, which chooses
        // between a single image and a banner by item count. A closed config, or mode 0, waits
        // 2000 ms and then opens the main screen.
        if (appStartupData != null && appStartupData.isOpen()) {
            if (startupMode == 1) { //视频广告
                showVideoAd(appStartupData);
            } else if (startupMode == 2 || startupMode == 3) { //图片广告
                showSingleImage(appStartupData);
            } else {
                messageHandler.sendEmptyMessageDelayed(startMessageWhat, 2000);
            }

        } else {
            messageHandler.sendEmptyMessageDelayed(startMessageWhat, 2000);  //无广告
        }
        jump.setBackground(DeviceUtils.createDrawable(0, ResourceHelper.dip2px(ActWelcome.this, 30.0F), 0, 0, R.color.trans_33, 0, 0));
    }

    /**
     * Fetches the startup config for this device id and acts only when its crc32 differs from
     * lastCrc32. A closed config, or a mode other than 1 or 2, is cached at once. For mode 1 or 2,
     * the first item's URL is queued for download, and the response is cached later by the
     * download listener. With no items, nothing is cached.
     */
    private void requestAppConfig() {
        Map params = new HashMap<>();
        params.put("deviceId", DeviceUtils.getDeviceId(this));
        HttpClient.get(ApiUrls.STARTUP_URL, this, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("TAG", "response=" + response);
                AppStartupData data = JsonUtils.parseObject(response, AppStartupData.class);
                // A response without crc32 leaves the existing cache untouched; a closed one is
                // cached, so the next launch shows no ad.
                if (data != null && data.getCrc32() != null) {
                        currentCrc32 = data.getCrc32();
                        // Also true when nothing was cached, since lastCrc32 is then null and
                        // equals returns false.
                        if (!currentCrc32.equals(lastCrc32)) { //更新广告
                            if (!data.isOpen()) {
                                CacheUtils.putString(MyApp.getAppContext(), Constants.KEY_APP_START_INFO, response);
                            } else if (data.getMode() == 1 || data.getMode() == 2) {
                                if (data.getDataInfo() != null && data.getDataInfo().size() > 0) {
                                    // The crc32 fills several of the task's identifying fields,
                                    // and setTaskListener below is keyed by the same value.
                                    DownLoadMaterial downLoadMaterial = new DownLoadMaterial(data.getDataInfo().get(0).getUrl(), null,
                                            currentCrc32, currentCrc32, currentCrc32, currentCrc32, 0, 0, 0, new Date(), new Date(), "0", 5, null);
                                    if (downloadService == null)
                                        downloadService = DownLoadServiceMaterial.getDownLoadManager();
                                    downloadService.addTask(downLoadMaterial, materialType);
                                    downloadMaterial(currentCrc32, response); //下载广告
                                }
                            } else {
                                CacheUtils.putString(MyApp.getAppContext(), Constants.KEY_APP_START_INFO, response);
                            }
                        }
                }
            }

            @Override
            public void onServerError(String error) {
                LogUtils.log("TAG", "onfail=" + error);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LogUtils.log("TAG", "onError=" + e);
            }
        });
    }

    /**
     * Attaches a listener to the download keyed by currentCrc32, holding the full response. The
     * response reaches the startup cache only in onRemove. onStop(task) drops the task without
     * caching, so the previous cached config and material stay in use.
     */
    private void downloadMaterial(String currentCrc32, final String response) {
        if (downloadService == null)
            downloadService = DownLoadServiceMaterial.getDownLoadManager();
        downloadService.setTaskListener(currentCrc32, new DownLoadListener() {
            @Override
            public void onStart(DownLoadMaterial task) {
                LogUtils.log("TAG", "onstart=getMaterialId=" + task.getMaterialId());
            }

            @Override
            public void onStart(DownLoadMaterial task, boolean onlyUpdate) {

            }

            @Override
            public void onStop(DownLoadMaterial task, boolean isManual) {
                LogUtils.log("TAG", "onStop=getMaterialId=" + task.getMaterialId());
            }

            @Override
            public void onStop(DownLoadMaterial task) {
                LogUtils.log("TAG", "onError==");

                downloadService.removeTask(task);

            }

            @Override
            public void onRemove(DownLoadMaterial task) {
                LogUtils.log("TAG", "onSuccess=getMaterialId=" + task.getMaterialId());
                CacheUtils.putString(MyApp.getAppContext(), Constants.KEY_APP_START_INFO, response);
            }
        });
    }

    /**
     * Plays the cached video named by lastCrc32, with the skip label and countdown. The view keeps
     * its background until MEDIA_INFO_VIDEO_RENDERING_START, then turns it transparent. A touch
     * whose first item has a non-empty href opens the ad page and closes the splash.
     */
    private void showVideoAd(final AppStartupData bean) {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideoView.setBackgroundColor(Color.TRANSPARENT);
                        }

                        return true;
                    }
                });
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!TextUtils.isEmpty(bean.getDataInfo().get(0).getHref())) {
                    openAdPage(bean.getDataInfo().get(0).getHref(), 1);
                    finish();
                }
                // Returning false leaves the touch unconsumed, so the VideoView still receives it.
                return false;
            }
        });
        jump.setVisibility(View.VISIBLE);
        // If the file is missing, the 2 s exit is queued, but playback and the countdown below
        // still start, so the 5 s exit is queued as well.
        File file = FileUtils.getCategoryFileIfNamed(this, materialType, lastCrc32);
        if (file != null && file.exists()) {
            mVideoView.setVideoPath(file.getPath());
        } else {
            messageHandler.sendEmptyMessageDelayed(startMessageWhat, 2000);
        }
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.start();
        startCountdown();
    }

    /**
     * Shows one animated picture when there is exactly one item or mode is 2; otherwise it shows a
     * banner of all items. Example: mode 3 with three items goes to showBanner, while mode 3 with
     * one item, or mode 2 with any count, shows the file named by lastCrc32 and links to the first
     * item's href. No items, or a missing file, falls back to the 2 s exit.
     */
    private void showSingleImage(final AppStartupData bean) {
        if (bean != null && bean.getDataInfo() != null) {  //有广告
            if (bean.getDataInfo().size() > 0) {
                if (bean.getDataInfo().size() == 1 || bean.getMode() == 2) {  //图片广告
                    iv_animation.setVisibility(View.VISIBLE);
                    iv_animation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bean.getDataInfo().get(0).getHref())) {
                                openAdPage(bean.getDataInfo().get(0).getHref(), 1);
                                finish();
                            }
                        }
                    });
                    File file = FileUtils.getCategoryFileIfNamed(this, materialType, lastCrc32);
                    LogUtils.log("TAG", "file=" + file);
                    if (file != null && file.exists()) {
                        LogUtils.log("TAG", "filepath=" + file.getPath());
                        // The cached file is decoded as a GIF, with DiskCacheStrategy.SOURCE
                        // keeping the original bytes in Glide's disk cache. The countdown starts
                        // only on this branch.
                        Glide.with(ActWelcome.this).load(file.getPath()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_animation);
                        startCountdown();
                    } else {
                        messageHandler.sendEmptyMessageDelayed(startMessageWhat, 2000); //无广告
                    }
                } else {
                    showBanner(bean.getDataInfo());
                }
                // Returning here skips the fallback below, which runs only for a null bean, a null
                // list or an empty list.
                return;
            }
        }
        messageHandler.sendEmptyMessageDelayed(startMessageWhat, 2000); //无广告
    }

    /**
     * Cancels any countdown, hides the video view and cycles the items' remote URLs as a banner.
     * Unlike the other paths, it queues no start message. The splash leaves only through the skip
     * label, which appears once the last page is selected, or through a banner click that has an
     * href.
     */
    private void showBanner(final ArrayList<PictureModel> bean) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        banner.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        final List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < bean.size(); i++) {
            imageUrls.add(bean.get(i).getUrl());

        }
        banner.setImages(imageUrls)
                .setOffscreenPageLimit(2)
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(bean != null)
                .setDelayTime(2000)
                .setBannerPlayCount(1)
                .setBannerStyle(0)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, View view) {
                        loadImage(context, path, (ImageView) view);
                    }

                    public void loadImage(Context context, final Object path, final ImageView view) {
                        // Images load only when called on the main thread; any other call leaves
                        // the view unchanged. The startpage drawable is shown while loading and on
                        // error.
                        if (Util.isOnMainThread()) {
                            Glide.with(MyApp.getAppContext()).load(path).placeholder(R.drawable.startpage).error(R.drawable.startpage).into(view);
                        }
                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        LogUtils.log("TAG", "position=" + position);
                        if (!TextUtils.isEmpty(bean.get(position).getHref())) {
                            openAdPage(bean.get(position).getHref(), 1);
                            finish();
                        }
                    }
                }).start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with three URLs, the skip label appears when position 2 is selected.
                if (bean != null && position == imageUrls.size() - 1) {
                    jump.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Queues the exit after displayDuration and ticks once a second on a Timer thread, starting
     * one second in. Each tick decrements countdownSeconds and posts the label update to the UI
     * thread. After 1 s the label reads "4 跳过", after 4 s it reads "1 跳过", and the 5000 ms exit
     * arrives around the fifth tick.
     */
    private void startCountdown() {
        jump.setVisibility(View.VISIBLE);
        messageHandler.sendEmptyMessageDelayed(startMessageWhat, displayDuration);
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Skips the redraw once the activity is finishing, since a tick can land
                        // after the exit.
                        if (!isFinishing()) {
                            jump.setText(countdownSeconds + " 跳过");
                        }
                    }
                });
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Reached through ActWelcome_ViewBinding. The skip label opens the main screen directly; the
     * timer and queued messages are left for onDestroy to clear.
     */
    @OnClick({R.id.jump})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jump:
                openMainActivity();
                break;
        }
    }

    /**
     * Besides stopping the ticker, removeCallbacksAndMessages(null) drops every pending start
     * message. After this runs, nothing leaves the splash automatically.
     */
    private void cancelCountdown() {
        jump.setVisibility(View.GONE);
        iv_animation.setVisibility(View.GONE);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        // Quitting ends the looper that start messages run on. messageHandler is null only when
        // onCreate returned early, and handlerThread is then null too.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
        }
        // Once the server has sent a crc32 different from the cached one, the material file named
        // by the cached crc32 is deleted.
        if (currentCrc32 != null && lastCrc32 != null) {
            if (!currentCrc32.equals(lastCrc32)) { //删除文件
                if (downloadService == null)
                    downloadService = DownLoadServiceMaterial.getDownLoadManager();
                File file = FileUtils.getCategoryFileIfNamed(this, materialType, lastCrc32);
                if (file != null && file.exists()) {
                    downloadService.deleteFile(lastCrc32, lastCrc32);
                }

            }
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Runs on handlerThread's looper, not the UI thread, for each message the WeakHandler callback
     * passes on; only startMessageWhat has an effect.
     */
    protected void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            case startMessageWhat:  //到主界面
                openMainActivity();
                break;
        }
    }


    /**
     * Reads the "time" field of the reply into DeviceUtils.serverTimeStamp, and only then starts
     * TimerService. This path therefore starts the service only after a non-empty server time.
     */
    public void requestTimeStamp() {
        HttpClient.get(ApiUrls.TIMESTAMP_URL, this, null, new HttpCallback() {
            @Override
            public void onSuccess(String rawJson) {
                LogUtils.log("TAG", "getTimeStampresponse=" + rawJson);
                String timeStamp = JsonUtils.getString(rawJson, "time");
                if (timeStamp != null && !timeStamp.isEmpty()) {
                    DeviceUtils.serverTimeStamp = Long.parseLong(timeStamp);
                    ServiceUtils.startService(ActWelcome.this, TimerService.class, "com.zallanor.edu.play.service.TimerService");
                }
            }

            @Override
            public void onServerError(String error) {
                LogUtils.log("TAG", ",getTimeStamponFail" + error);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LogUtils.log("TAG", "getTimeStampe.getMessage()=" + e.getMessage());
                // A request error shows a toast only when the network is down; server errors and
                // other failures are only logged.
                if (!NetworkUtil.isNetworkAvailable(ActWelcome.this)) {
                    ToastUtils.showToast(MyApp.getAppContext(), "请检查网络连接");
                }
            }
        });

    }

    /**
     * Opens ActAd with the URL under "webviewurl" and the caller's source under "from". Every
     * caller here passes 1 and then finishes the splash.
     */
    public void openAdPage(String url, int from) {
        if (url == null || url.isEmpty()) return;
        Intent mIntent = new Intent(ActWelcome.this, ActAd.class);
        mIntent.putExtra("webviewurl", url);
        mIntent.putExtra("from", from);
        startActivity(mIntent);
    }

    /**
     * Shared exit for the skip label and the start message; finish removes the splash from the
     * back stack.
     */
    private void openMainActivity() {
        startActivity(new Intent(ActWelcome.this, MainActivity1.class));
        finish();
    }

    /**
     * Reports the page becoming visible to the Umeng analytics agent, paired with the call in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
