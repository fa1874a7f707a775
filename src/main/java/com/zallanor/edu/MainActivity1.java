/*
 * Main screen that hosts a fragment back stack in fl_container, with a mini audio playbar that
 * follows the player's state. initialize adds MainFragment, passing it a courseId from a deep-link
 * URI. It also starts the audio service, registers broadcast receivers and queues startup work on
 * the background handler at staggered delays. The receivers forward audio and timer broadcasts to
 * the UI handler, where they update currentAudio, mProgress and the play and pause controls.
 * onDestroy undoes this setup: it stops playback, the services and the receivers, and unregisters
 * from EventBus.
 */
package com.zallanor.edu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import callback.HandlerCallback;

import com.bumptech.glide.Glide;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.manager.AppVersionManager;
import com.zallanor.edu.manager.FragmentNavigator;
import com.zallanor.edu.manager.PhoneListenService;
import com.zallanor.edu.manager.TimerController;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.UpdateInformation;
import com.zallanor.edu.play.activity.ActPlay;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.entity.TimerInfo;
import com.zallanor.edu.play.receiver.AudioActionReceiver;
import com.zallanor.edu.play.receiver.MediaControlReceiver;
import com.zallanor.edu.play.receiver.PhoneV4Receiver;
import com.zallanor.edu.play.receiver.SystemActionReceiver;
import com.zallanor.edu.play.service.AudioPlayerService;
import com.zallanor.edu.play.service.TimerService;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.floatutil.PlayImageView;
import com.zallanor.edu.utils.AppHelper;
import com.zallanor.edu.utils.JsonUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ServiceUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.CircleImageView;
import com.umeng.socialize.UMShareAPI;

import app.player.AudioPlayerManager;

import app.util.ImageLoader;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import app.media.PlayerController;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity1 extends BaseActivity implements
        PlayImageView.PlayImageClickListener {


    /**
     * Floating button shown while the playbar is hidden; updatePlaybarVisibility shows exactly one
     * of the two.
     */
    @BindView(R.id.iv_paly)
    PlayImageView iv_paly;
    @BindView(R.id.playbar)
    LinearLayout playbar;
    @BindView(R.id.playbar_artist)
    CircleImageView playbar_artist;
    @BindView(R.id.playbar_audioinfo)
    TextView playbar_audioinfo;
    @BindView(R.id.playbar_audioname)
    TextView playbar_audioname;
    /**
     * The click and broadcast handlers change pause and play together, so that one of the two
     * shows at a time.
     */
    @BindView(R.id.playbar_pause)
    ImageView playbar_pause;
    @BindView(R.id.playbar_play)
    ImageView playbar_play;
    @BindView(R.id.playbar_closs)
    ImageView playbar_closs;
    /**
     * Time of the last back press while one back-stack entry is left, used for the two-press exit.
     */
    private long lastBackPressTime = 0;


    public FragmentNavigator fragmentNavigator;
    /**
     * Lets onPlayImageClick try to start playback only on its first call that finds a current
     * audio.
     */
    private boolean firstStart = true;
    /**
     * True shows the full playbar, false the floating button; change it through setPlaybarShown so
     * the views follow.
     */
    protected boolean playbarShown;
    private AudioActionReceiver audioReceiver;
    private SystemActionReceiver timerReceiver;
    /**
     * Assigned in handleBackgroundMessage on msgInit; the timer broadcast handler calls
     * setTimerInfo on it.
     */
    protected AudioPlayerManager audioPlayerManager;
    /**
     * Audio the playbar shows. It is set from the player manager on a play-image click and from
     * audio broadcasts, and cleared by the reset broadcast.
     */
    private AudioInfo currentAudio;
    /**
     * Only one of the two phone receivers is created, chosen by SDK level, and unregisterReceivers
     * uses the same check.
     */
    private PhoneV4Receiver phoneReceiverV4;
    private MediaControlReceiver phoneReceiverV5;

    /**
     * Message codes: msgTimer goes to the UI handler, the rest to the background handler. An
     * EventBus event with what 104 also resends msgInit.
     */
    protected final int msgInit = 1;
    protected final int msgReportDevice = 100;
    protected final int msgCheckUpdate = 300;
    protected final int msgStartService = 200;
    protected final int msgTimer = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main1;
    }

    @Override
    protected void initialize() {
        // The activity starts with the floating button, not the playbar.
        setPlaybarShown(false);
        fragmentNavigator = new FragmentNavigator(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        intent.getScheme();
        Uri uri = intent.getData();
        Bundle data = null;
        // A launching deep link carries courseId as a query parameter, which becomes
        // Constants.COURSE_ID in MainFragment's arguments. If the parameter is absent, null is
        // stored. With no data URI, no arguments are set.
        if (uri != null) {
            String url = uri.toString();
            String schemes = uri.getScheme();
            String param = uri.getQueryParameter("courseId");
            LogUtils.log("TAG", "url=" + url + ";schemes=" + schemes + ";courseId=" + param);
            data = new Bundle();
            data.putString(Constants.COURSE_ID, param);
        }

        MainFragment mainFragment = MainFragment.newInstance();
        // The arguments are set after the commit call, but commit only schedules the transaction,
        // so the fragment is not yet attached when setArguments runs.
        addFragment(mainFragment);
        if (data != null) {
            mainFragment.setArguments(data);
        }

        iv_paly.reset();
        iv_paly.setOnIvClickListener(this);
        // The order is: start the service, register the receivers, then queue the delayed startup
        // messages.
        initService();
        registerReceivers();
        sendInitMessages();
        playbar_audioname.setSelected(true);
    }

    /**
     * Requests update info with vendor=android. A non-empty body is parsed into UpdateInformation
     * and handed to AppVersionManager. If the user cancels its dialog, the activity finishes.
     * Errors and raw responses are only logged.
     */
    public void checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("vendor", "android");
        HttpClient.get(ApiUrls.UPDATE_INFO, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("TAG", "getUpdateInfo" + result);
                // A null or empty body shows nothing.
                if (result != null && !result.isEmpty()) {
                    final UpdateInformation update = JsonUtils.fromJson(result, UpdateInformation.class);
                    AppVersionManager dialog = new AppVersionManager(MainActivity1.this, update);
                    dialog.checkUpdate();
                    dialog.setCallback(new AppVersionManager.UpdateDialogListener() {
                        @Override
                        public void onUpdateCancelled() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onResponse(String result) {
                LogUtils.log("TAG", "getUpdateInfoResponse=" + result);
            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtils.log("TAG", "GETUPDATEINFO.getmessage=" + e.getMessage());
            }
        });
    }


    /**
     * Swipe-back is turned off for this screen.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log("TAG", "mainactivy-onDestory");
        // Playback stops before the service that hosts it is stopped. The receivers and EventBus
        // are released next, then the timer and phone-listen services.
        PlayerController.getInstance(this).stop();
        destroyService();
        unregisterReceivers();
        EventBus.getDefault().unregister(this);
        ServiceUtils.stop(this, TimerService.class, "com.zallanor.edu.play.service.TimerService");
        ServiceUtils.stop(this, PhoneListenService.class, PhoneListenService.ACTION);
    }

    @Override
    protected Object getRequestTag() {
        return this;
    }


    /**
     * MainFragment is added to the back stack, so a count of 1 means only it is left. In that case
     * back needs a second press within 2000 ms to finish; otherwise super pops the top fragment.
     */
    @Override
    public void onBackPressed() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 1) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                return;
            }
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Adds to over from, hides from, and records the change on the back stack under to's simple
     * class name, so back pops to from with the pop animations.
     */
    private void switchFragment(Fragment from, Fragment to) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit)
                .add(R.id.fl_container, to, to.getClass().getSimpleName())
                .hide(from).addToBackStack(to.getClass().getSimpleName())
                .commit();

    }

    /**
     * Adds the fragment without hiding anything and pushes it on the back stack, which is why
     * onBackPressed treats one entry as the root.
     */
    private void addFragment(Fragment to) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, to, to.getClass().getSimpleName())
                .addToBackStack(to.getClass().getSimpleName())
                .commit();
    }

    /**
     * The only setter for playbarShown, so the views are refreshed on each change.
     */
    public void setPlaybarShown(boolean shown) {
        this.playbarShown = shown;
        updatePlaybarVisibility();
    }

    /**
     * Needs network. It reads the player manager's current audio and shows the playbar, or shows a
     * toast when no audio is chosen.
     */
    @Override
    public void onPlayImageClick() {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(MainActivity1.this, "请检查网络连接情况");
            return;
        }
        currentAudio = AudioPlayerManager.getInstance().getCurrentAudio();
        if (currentAudio != null) {
            setPlaybarShown(true);
            // Only the first click that finds an audio can start playback, and only when the
            // player state is neither 3 nor 0. Later clicks just show the playbar.
            if (firstStart) {
                firstStart = false;
                int playerState = PlayerController.getInstance(this).getPlayState();
                // 判断下播放状态
                if (playerState != 3 && playerState != 0) {
                    PlayerController.getInstance(this).play(currentAudio, false);
                }
            }
        } else {
            ToastUtils.showToast(MainActivity1.this, "请先选择课程!");
        }

    }

    /**
     * Runs on the main thread per ThreadMode.MAIN. what 104 reruns player init through the
     * background handler; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            case 104:
                mBackgroundHandler.sendEmptyMessage(msgInit);
                break;
        }
    }

    /**
     * One handler for the playbar body and its three buttons, told apart by view id.
     */
    @OnClick({R.id.playbar_pause, R.id.playbar_play, R.id.playbar_closs, R.id.playbar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playbar:

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(MainActivity1.this, "请检查网络连接情况");
                    return;
                }
                // A double click is ignored, so ActPlay opens once. Its result comes back to
                // onActivityResult under REQUEST_CODE_PLAY.
                if (!DateTimeUtils.isDoubleClick()) {
                    Intent intent = new Intent(MainActivity1.this, ActPlay.class);
                    startActivityForResult(intent, Constants.REQUEST_CODE_PLAY);
                }

                break;
            case R.id.playbar_closs:
                setPlaybarShown(false);
                break;
            // Pausing swaps the buttons first, then tells the player to pause; no network check is
            // made.
            case R.id.playbar_pause:
                playbar_play.setVisibility(View.VISIBLE);
                playbar_pause.setVisibility(View.GONE);
                PlayerController.getInstance(this).pause();
                break;
            // Resuming needs network, then swaps the buttons and plays currentAudio.
            case R.id.playbar_play:

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToast(MainActivity1.this, "请检查网络连接情况");
                    return;
                }
                playbar_play.setVisibility(View.GONE);
                playbar_pause.setVisibility(View.VISIBLE);
                PlayerController.getInstance(this).play(currentAudio, false);
                break;
        }
    }




    /**
     * Staggered startup: init at once, then the update check at 200 ms, the device report at 800
     * ms and the service start at 1000 ms after initialize.
     */
    private void sendInitMessages() {
        mBackgroundHandler.sendEmptyMessage(msgInit);
        mBackgroundHandler.sendEmptyMessageDelayed(msgCheckUpdate, 200);
        mBackgroundHandler.sendEmptyMessageDelayed(msgReportDevice, 800);
        mBackgroundHandler.sendEmptyMessageDelayed(msgStartService, 1000);
    }

    /**
     * Paired with destroyService, which onDestroy calls.
     */
    protected void initService() {
        LogUtils.log("TAG", "initService=");
        AudioPlayerService.start(this);
    }


    protected void destroyService() {
        LogUtils.log("TAG", "destroyService=");
        AudioPlayerService.stop(this);
    }

    /**
     * The null checks let this run even if a receiver was never created. The SDK branch matches
     * registerReceivers.
     */
    protected void unregisterReceivers() {
        if (audioReceiver != null) {
            audioReceiver.unregister(this);
        }

        if (timerReceiver != null) {
            timerReceiver.unregister(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (phoneReceiverV5 != null)
                phoneReceiverV5.unregister(this);
        } else {
            if (phoneReceiverV4 != null)
                phoneReceiverV4.unregister(this);
        }
    }


    /**
     * Exactly one of the floating button and the playbar is visible after each call.
     */
    protected void updatePlaybarVisibility() {
        if (playbarShown) {
            iv_paly.setVisibility(View.GONE);
            playbar.setVisibility(View.VISIBLE);
        } else {
            iv_paly.setVisibility(View.VISIBLE);
            playbar.setVisibility(View.GONE);
        }
    }

    /**
     * Each receiver callback posts its work to mUIHandler, so the view changes in the handlers run
     * on that handler's thread.
     */
    protected void registerReceivers() {
        audioReceiver = new AudioActionReceiver();
        audioReceiver.setActionListener(new AudioActionReceiver.AudioActionListener() {
            @Override
            public void onAudioAction(Context context, final Intent intent, final int action) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAudioAction(intent, action);
                    }
                });
            }

            private void handleAudioAction(Intent intent, int action) {
                switch (action) {
                    // Loads new audio from the intent's bundle, sets the name, shows play rather
                    // than pause and loads the logo into the round artist view. Once a 400x400
                    // bitmap loads, it broadcasts that the audio changed.
                    case 1:
                        Bundle bundle = intent.getBundleExtra("com.zallanor.edu.receiver.audio.action.bundle.key");
                        currentAudio = bundle.getParcelable("com.zallanor.edu.receiver.audio.action.data.key");
                        LogUtils.log("TAG", "MainActivity-INIT  initAudioInfo = " + currentAudio);
                        if (currentAudio != null) {
                            playbar_audioname.setText(currentAudio.getTimetableName());
                            playbar_pause.setVisibility(View.INVISIBLE);
                            playbar_play.setVisibility(View.VISIBLE);

                            Glide.with(MainActivity1.this).
                                    load(currentAudio.getCourseLogoUrl())
                                    .error(R.drawable.default_0)
                                    .into(playbar_artist);

                            ImageLoader.load(MainActivity1.this, currentAudio, false, 400, 400,
                                    new HandlerCallback(mUIHandler, mBackgroundHandler), new ImageLoader.BitmapCallback() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap) {
                                            //发送消息
                                            AudioActionReceiver.notifyAudioChanged(MainActivity1.this, currentAudio);
                                        }
                                    });
                        }
                        break;
                    // Shows the playbar with the pause button visible and starts rotating the
                    // artist image.
                    case 2:
                        setPlaybarShown(true);
                        if (playbar_pause.getVisibility() != View.VISIBLE) {
                            playbar_pause.setVisibility(View.VISIBLE);
                        }
                        if (playbar_play.getVisibility() != View.INVISIBLE) {
                            playbar_play.setVisibility(View.INVISIBLE);
                        }
                        playbar_artist.startRotate();
                        break;
                    // Copies the play progress into mProgress and into currentAudio.
                    case 3:
                        Bundle bundle1 = intent.getBundleExtra("com.zallanor.edu.receiver.audio.action.bundle.key");
                        AudioInfo progressInfo = bundle1.getParcelable("com.zallanor.edu.receiver.audio.action.data.key");
                        if (progressInfo != null) {
                            mProgress = progressInfo.getPlayProgress();
                            currentAudio.setPlayProgress(mProgress);
                        }
                        break;
                    // Reverses action 2 on the buttons and stops the rotation, but leaves the
                    // playbar as it is.
                    case 6:
                        if (playbar_pause.getVisibility() != View.INVISIBLE) {
                            playbar_pause.setVisibility(View.INVISIBLE);
                        }
                        if (playbar_play.getVisibility() != View.VISIBLE) {
                            playbar_play.setVisibility(View.VISIBLE);
                        }
                        playbar_artist.stopRotate();
                        break;
                    // Drops the audio and returns to the floating button.
                    case 0:
                        currentAudio = null;
                        setPlaybarShown(false);
                        break;
                    // Updates mProgress only; currentAudio keeps its old progress.
                    case 7:
                        Bundle bundle3 = intent.getBundleExtra("com.zallanor.edu.receiver.audio.action.bundle.key");
                        AudioInfo bufferInfo = bundle3.getParcelable("com.zallanor.edu.receiver.audio.action.data.key");
                        if (bufferInfo != null) {
                            mProgress = bufferInfo.getPlayProgress();
                        }
                        break;
                }
            }
        });
        audioReceiver.register(this);

        timerReceiver = new SystemActionReceiver();
        timerReceiver.setActionListener(new SystemActionReceiver.SystemActionListener() {

            @Override
            public void onSystemAction(Context context, final Intent intent, final int action) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleSystemAction(intent, action);
                    }
                });
            }

            private void handleSystemAction(Intent intent, int action) {
                switch (action) {
                    // Shows the text carried in the bundle as a toast on the application context.
                    case 0:
                        Bundle bundle1 = intent.getBundleExtra("com.zlm.hp.receiver.system.action.bundle.key");
                        String showText = bundle1.getString("com.zlm.hp.receiver.system.action.data.key");
                        ToastUtils.showToast(MyApp.getAppContext(), showText);
                        break;
                    // Removes any tick already queued before falling into action 2, so a restarted
                    // timer does not tick twice.
                    case 1:
                        mUIHandler.removeMessages(msgTimer);
                        // 不break，继续重新发送计时消息
                    case 2:
                        // Stores the timer info in the player manager. With info, the first tick
                        // is sent in 1000 ms carrying it. With none, an immediate message with a
                        // null obj goes out, which handleUIMessage ignores.
                        Message msg = Message.obtain();
                        msg.what = msgTimer;
                        Bundle bundle2 = intent.getBundleExtra("com.zlm.hp.receiver.system.action.bundle.key");
                        TimerInfo timerInfo = bundle2.getParcelable("com.zlm.hp.receiver.system.action.data.key");
                        audioPlayerManager.setTimerInfo(timerInfo);
                        if (timerInfo != null) {
                            msg.obj = timerInfo;
                            mUIHandler.sendMessageDelayed(msg, 1000);
                        } else {
                            mUIHandler.sendMessage(msg);
                        }
                        break;
                    case 3:
                        LogUtils.log("TAG", "关闭屏幕");
                        break;
                }
            }
        });
        timerReceiver.register(this);


        // From LOLLIPOP on, the media-control receiver is used; older versions get the V4 phone
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            phoneReceiverV5 = new MediaControlReceiver(this);
            phoneReceiverV5.register(this);
        } else {
            phoneReceiverV4 = new PhoneV4Receiver(this);
            phoneReceiverV4.register(this);
        }
    }


    @Override
    protected void handleUIMessage(Message msg) {

        // Each msgTimer subtracts 1000 ms from curTime. At zero or below, TimerController stops
        // the timer; otherwise notifyTimerTick broadcasts the new value. For example, 2000 becomes
        // 1000 and is broadcast, then 1000 becomes 0 and stops. Nothing in this method posts the
        // next tick.
        switch (msg.what) {
            case msgTimer:
                TimerInfo timerInfo = (TimerInfo) msg.obj;
                if (timerInfo != null) {
                    timerInfo.setCurTime(timerInfo.getCurTime() - 1000);
                    if (timerInfo.getCurTime() <= 0) {
                        TimerController.getInstance().stop(this);
                    } else {
                        SystemActionReceiver.notifyTimerTick(this, timerInfo);
                    }
                }
                break;
        }

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        switch (msg.what) {
            // Also resent when EventBus delivers event 104, so init can run more than once.
            case msgInit:
                audioPlayerManager = AudioPlayerManager.getInstance();
                PlayerController.getInstance(this).init();
                break;
            case msgStartService:
                AppHelper.getInstance().init(this);
                AppHelper.getInstance().uploadCrashLog();
                ServiceUtils.startService(this, PhoneListenService.class, PhoneListenService.ACTION);
                break;
            // Posts device type 1 with the device info and id; the response and any error are
            // ignored.
            case msgReportDevice:
                Map<String, Object> params = new HashMap<>();
                params.put("deviceType", 1);
                params.put("deviceInfo", DeviceUtils.getDeviceInfo(this));
                params.put("deviceId", DeviceUtils.getDeviceId(this));
                HttpClient.post(ApiUrls.DEVICE_REPORT, getRequestTag(), params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onResponse(String result) {

                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                });
                break;
            // Runs checkUpdate, which replies through HttpCallback, so its dialog and finish calls
            // happen in that callback.
            case msgCheckUpdate:
                checkUpdate();
                break;
        }
    }

    /**
     * Last play progress taken from action 3 or 7 broadcasts.
     */
    protected int mProgress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first, even when no audio is current.
        UMShareAPI.get(MainActivity1.this).onActivityResult(requestCode, resultCode, data);
        if (currentAudio != null) {
            LogUtils.log("TAG", "requestCode=" + requestCode + ";resultCode=" + resultCode
                    + ";courseid=" + currentAudio.getCourseId());
            // When ActPlay returns RESULT_OK, the current audio's course opens in
            // CourseDetailFragment on the back stack, with its id passed as Constants.COURSE_ID.
            if (requestCode == Constants.REQUEST_CODE_PLAY && resultCode == RESULT_OK) {

                Bundle data1 = new Bundle();
                data1.putString(Constants.COURSE_ID, currentAudio.getCourseId());
                fragmentNavigator.createAddFragmentBean()
                        .setFrameID(R.id.fl_container)
                        .setFragment(CourseDetailFragment.newInstance())
                        .setBundle(data1)
                        .setAddToBackStack(true)
                        .commit();

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with EXTRA_FINISH set closes the activity. Other new intents, such as a
        // fresh deep link, are not read, since initialize uses getIntent.
        if (intent != null && intent.getBooleanExtra(Constants.EXTRA_FINISH, false))
            finish();

    }

}
