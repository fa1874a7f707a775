/*
 * Drives the audio player screen, showing the audio that AudioPlayerManager currently holds and
 * keeping it in sync with playback broadcasts. Playback commands go to the PlayerController
 * singleton: the seek bar, the 15-step jumps, play/pause, previous and next. Broadcast receivers
 * push state back onto the views, and all of them post their handling through mUIHandler. The
 * screen also handles downloads through AudioLoader and DownloadManager, sharing through the Umeng
 * share API, and comments and praise through HTTP calls tagged with this activity. Receivers and
 * the EventBus subscription are registered in initialize and released in onDestroy.
 */
package com.zallanor.edu.play.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.play.down.entity.DownloadTask;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.receiver.AudioActionReceiver;
import com.zallanor.edu.play.receiver.MediaControlReceiver;
import com.zallanor.edu.play.receiver.PhoneV4Receiver;
import com.zallanor.edu.play.receiver.SystemActionReceiver;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.EditTextWithDel;
import com.zallanor.edu.views.LoadingDialog;
import com.zallanor.edu.views.MusicSeekBar;
import com.zallanor.edu.views.PlaySettingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.db.local.AudioLoader;
import app.media.DownloadManager;
import app.media.PlayerController;
import app.player.AudioPlayerManager;
import comment.ApiUrls;
import comment.CommentApi;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActPlay extends BaseActivity {

    /**
     * Created in registerReceivers. Of the media and phone receivers, only one is ever set, chosen
     * by the API level, and unregisterReceivers makes the same choice.
     */
    private AudioActionReceiver audioReceiver;
    private MediaControlReceiver mediaReceiver;
    private PhoneV4Receiver phoneReceiver;
    private SystemActionReceiver systemReceiver;

    @BindView(R.id.play_img)
    ImageView play_img;
    @BindView(R.id.play_name)
    TextView play_name;
    @BindView(R.id.play_list)
    TextView play_list;
    @BindView(R.id.play_seekbar)
    MusicSeekBar play_seekbar;
    @BindView(R.id.play_progresstime)
    TextView play_progresstime;
    @BindView(R.id.play_progressmaxtime)
    TextView play_progressmaxtime;
    @BindView(R.id.play_loading)
    ProgressBar play_loading;
    @BindView(R.id.play_play)
    ImageView play_play;
    @BindView(R.id.play_pause)
    ImageView play_pause;
    @BindView(R.id.play_download)
    TextView play_download;
    @BindView(R.id.play_timing)
    TextView play_timing;
    @BindView(R.id.play_speed)
    TextView play_speed;
    @BindView(R.id.play_say)
    EditTextWithDel play_say;
    @BindView(R.id.play_comment)
    TextView play_comment;
    @BindView(R.id.play_zan)
    TextView play_zan;
    private boolean commentPending;
    /**
     * Starts as an empty string so the length check on Enter works before anything is typed. After
     * that it holds the live Editable passed to afterTextChanged.
     */
    private CharSequence commentText = "";
    /**
     * The last play position reported by a PLAYING or BUFFERING broadcast, in the same units as
     * AudioInfo play progress. It is the starting point for the back-15 and forward-15 jumps and
     * stays at 0 until the first such broadcast arrives.
     */
    private int mProgress;
    /**
     * Read from AudioPlayerManager in initialize, replaced by an INIT broadcast and set to null by
     * a STOP broadcast. Almost every action checks it for null before using it.
     */
    private AudioInfo currentAudio;
    /**
     * Created lazily on first use and then reused for both the timing and speed dialogs.
     */
    private PlaySettingDialog settingDialog;
    /**
     * Praise state as last read from the server by loadPraiseState. togglePraise flips it locally
     * after a successful post.
     */
    private boolean praised;
    /**
     * Set from the server total in loadPraiseState and bumped by one on event 105. Any value above
     * 999 is shown as "999+".
     */
    private int commentCount;

    @Override
    protected int getLayoutId() {
        return R.layout.act_play1;
    }

    @Override
    protected void initialize() {
        // Receivers and the EventBus subscription are registered before the current audio is read.
        // onDestroy releases both.
        setSwipeBackEnabled(false);
        registerReceivers();
        //注册EventBus
        EventBus.getDefault().register(this);
        //edittext样式
        play_say.setBackground(DeviceUtils.createDrawable(0, 50, 0, 0, R.color.colordivider, 0, 0));
        bindSayInput();

        if (Constants.DEFAULT_SPEED == 1f) {
            play_speed.setText("倍速");
        } else {
            play_speed.setText(Constants.DEFAULT_SPEED + "倍");
        }
        // A snapshot of the audio the player holds now. If it is null, the views keep their layout
        // defaults and no seek listener is attached, so dragging the bar does nothing.
        currentAudio = AudioPlayerManager.getInstance().getCurrentAudio();

        if (currentAudio != null) {
            refreshPlayInfo();

            play_seekbar.setOnMusicListener(new MusicSeekBar.OnMusicListener() {
                @Override
                public void onTrackingTouchStart(MusicSeekBar musicSeekBar) {

                }

                @Override
                public void onTrackingTouchFinish(MusicSeekBar musicSeekBar) {
                    // Bar progress uses the same units as the audio duration, because
                    // refreshPlayInfo sets the bar's max to that duration. A seek is applied by
                    // storing the new progress on the AudioInfo and handing the whole object to
                    // PlayerController.
                    int progress = play_seekbar.getProgress();

                    if (currentAudio != null && progress <= currentAudio.getDuration()) {
                        currentAudio.setPlayProgress(progress);
                        LogUtils.log("TAG", "progress=" + progress + ";curAudioInfo.getplayprogress=" + currentAudio.getPlayProgress());
                        PlayerController.getInstance(ActPlay.this).updateAudioInfo(currentAudio);
                    }
                }

                @Override
                public String getTimeText() {
                    // The label text is derived from the bar position, so it follows the thumb
                    // while it is being dragged.
                    return DateTimeUtils.formatHourMinute(play_seekbar.getProgress());
                }

                @Override
                public void onProgressChanged(MusicSeekBar musicSeekBar) {
                    play_progresstime.setText(getTimeText());
                }
            });
        }
    }

    /**
     * Copies every field of currentAudio onto the views: bar range, position, times, name and
     * cover image. It then sets the play/pause toggle, the download label and the praise state. It
     * is called from initialize and again on each INIT broadcast.
     */
    private void refreshPlayInfo() {
        if (currentAudio != null) {
            // The duration is cast to int for the bar max, and the same int is formatted for the
            // total-time label.
            play_seekbar.setMax((int) currentAudio.getDuration());
            play_seekbar.setProgress(currentAudio.getPlayProgress());
            play_progresstime.setText(DateTimeUtils.formatHourMinute(currentAudio.getPlayProgress()));
            play_progressmaxtime.setText(DateTimeUtils.formatHourMinute((int) currentAudio.getDuration()));

            play_name.setText(currentAudio.getTimetableName());
            Glide.with(ActPlay.this)
                    .load(currentAudio.getCourseLogoUrl())
                    .transform(new CircleTransform(ActPlay.this), new CenterCrop(MyApp.getAppContext()))
                    .placeholder(R.drawable.default_0)
                    .error(R.drawable.default_0)
                    .into(play_img);
            // A loading state counts as playing, so the pause button shows while the audio
            // buffers.
            int state = PlayerController.getInstance(ActPlay.this).getPlayState();
            if (state == PlayerController.STATE_LOADING || state == PlayerController.STATE_PLAYING) {
                play_play.setVisibility(View.GONE);
                play_pause.setVisibility(View.VISIBLE);
            } else {
                play_play.setVisibility(View.VISIBLE);
                play_pause.setVisibility(View.GONE);
            }

            // updateDownloadView dereferences currentAudio without a check; the enclosing null
            // check covers it here.
            updateDownloadView();
            loadPraiseState();
        }
    }

    /**
     * 监听评论
     */
    private void bindSayInput() {
        // Sending happens on the key-down of Enter only, so the matching key-up does not send a
        // second time.
        play_say.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The soft keyboard is hidden through the window token of the focused view
                    // before the login check, so it closes even when the send is refused.
                    commentPending = true;
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    if (MyApp.userId == null) {
                        ToastUtils.showToast(MyApp.getAppContext(), "请登录");
                    } else {
                        // commentText is the Editable from the watcher, so its length follows the
                        // live input. An empty box, or a page holding no audio, sends nothing.
                        if (commentText.length() > 0 && currentAudio != null) {
                            sendComment();
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });
        play_say.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher keeps the Editable itself, not a copy, so commentText always
                // reflects the current box contents.
                commentText = s;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Receivers and the EventBus subscription are released here, matching their registration
        // in initialize, so no broadcast or event reaches a destroyed activity.
        super.onDestroy();
        // Teardown runs after super.onDestroy, in the reverse pairing of the registration done in
        // initialize.
        unregisterReceivers();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(final MyEBEvent event) {
        // Event 105 adds one to the local comment count with no server round trip. Event 106
        // reloads both the praise state and the count from the server. Subscribing on MAIN lets
        // both paths touch the views directly.
        switch (event.what) {
            case 105:
                commentCount++;
                // Worked example: a count of 999 shows "999", and a count of 1000 shows "999+".
                if (commentCount > 999) {
                    play_comment.setText("999+");
                } else {
                    play_comment.setText(commentCount + "");
                }
                break;
            case 106:
                loadPraiseState();
                break;
            default:
                break;
        }
    }

    @Override
    protected Object getRequestTag() {
        // The activity instance is the tag on every request this page sends: the comment, the
        // status GET and the praise POST.
        return this;
    }

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed and routed through exitPage(false), so the closing animation is the
        // slide-out one and super's default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage(false);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * With true, used by the list button, the page sets RESULT_OK before finishing so the opener
     * can tell that the list was asked for, and it slides in from the right. With false, it
     * finishes with no result and slides out at the bottom.
     */
    private void exitPage(boolean isPlayAllList) {
        if (isPlayAllList) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slide_in_right, 0);
        } else {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_bottomout);
        }
    }

    @OnClick({R.id.play_play, R.id.play_pause, R.id.play_back15, R.id.play_pre15, R.id.play_pre,
            R.id.play_next, R.id.play_share, R.id.play_download, R.id.play_timing, R.id.play_speed,
            R.id.play_comment, R.id.play_zan, R.id.play_list, R.id.play_back, R.id.play_manuscript})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_back15:
                // The position is clamped at 0. For example, mProgress 40 becomes 25, while 10 or
                // exactly 15 becomes 0. The new value is applied the same way as a seek-bar drag.
                mProgress = (mProgress - 15) > 0 ? (mProgress - 15) : 0;
                if (currentAudio != null && mProgress <= currentAudio.getDuration()) {
                    currentAudio.setPlayProgress(mProgress);
                    PlayerController.getInstance(ActPlay.this).updateAudioInfo(currentAudio);
                }
                break;
            case R.id.play_pre15:
                // The position is clamped at the bar max, which is the duration. For example, with
                // max 300, a position of 200 becomes 215 and 290 becomes 300.
                mProgress = (mProgress + 15) < play_seekbar.getMax() ? (mProgress + 15) : (play_seekbar
                        .getMax());
                if (currentAudio != null && mProgress <= currentAudio.getDuration()) {
                    currentAudio.setPlayProgress(mProgress);
                    PlayerController.getInstance(ActPlay.this).updateAudioInfo(currentAudio);
                }
                break;
            case R.id.play_pause:
                PlayerController.getInstance(ActPlay.this).pause();
                break;
            case R.id.play_play:
                PlayerController.getInstance(ActPlay.this).play();
                break;
            case R.id.play_pre:
                PlayerController.getInstance(ActPlay.this).playPrevious();
                break;
            case R.id.play_next:
                PlayerController.getInstance(ActPlay.this).playNext(false);
                break;
            case R.id.play_back:
                exitPage(false);
                break;
            case R.id.play_list:
                exitPage(true);
                break;
            case R.id.play_share:
                checkSharePermission();
                break;
            case R.id.play_download:
                if (currentAudio != null) {
                    // The argument -1 tells downloadAudio to use currentAudio rather than an index
                    // into the play list.
                    downloadAudio(-1);
                }
                break;
            case R.id.play_timing:
                // Type 1 opens the dialog for the timing setting and type 2 for the speed setting.
                // The same dialog instance serves both.
                showPlaySettingDialog(1);
                break;
            case R.id.play_speed:
                showPlaySettingDialog(2);
                break;
            case R.id.play_comment:
                if (currentAudio != null) {
                    Bundle bundle = new Bundle();
                    // The comment page receives only the timetable id, under the shared constants
                    // key. The manuscript page below gets the same id under a literal key.
                    bundle.putString(Constants.KEY_CONTENT_TIMETABLE_ID, currentAudio.getTimetableId());
                    openActivity(ActComment.class, bundle);
                }
                break;
            case R.id.play_zan:
                togglePraise();
                break;
            case R.id.play_manuscript:
                if (currentAudio != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("TimetableId", currentAudio.getTimetableId());
                    openActivity(ActManuscript.class, bundle2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 权限检查
     */
    public void checkSharePermission() {
        // Runtime permission checks apply from API 23. Below that, permissions are granted at
        // install time, so sharing starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (hasPermissions(PERMISSIONS_STORAGE)) {
                share();
            } else {
                // Request code 123 is the one matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 123);
            }
        } else {
            share();
        }
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    private boolean hasPermissions(String[] PERMISSIONS_STORAGE) {
        for (String permiss : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permiss) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled. An empty grantResults array, as after a cancelled
        // request, leaves isAllGranted true, so no toast is shown.
        switch (requestCode) {
            case 123:
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (!isAllGranted) {
                    ToastUtils.showToast(MyApp.getAppContext(), "未授予相应权限");
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Sharing needs a non-empty share URL. The title and description fall back to fixed texts
        // when the audio's own values are empty.
        if (currentAudio != null && !TextUtils.isEmpty(currentAudio.getShareUrl())) {
            UMWeb web = new UMWeb(currentAudio.getShareUrl());
            web.setTitle(TextUtils.isEmpty(currentAudio.getTimetableName()) ? "悠听倾情分享" : currentAudio.getTimetableName());
            web.setThumb(new UMImage(this, R.drawable.ic_shareicon));
            web.setDescription(TextUtils.isEmpty(currentAudio.getTimetableDesc()) ? "快来悠听，坐享海量免费音频、书籍！听小说、学语言、自我提升、职场晋级、礼仪规范、修心养性、国学历史、亲子幼儿、心理沟通、世界名著、生活美学、理财管理、穿搭美妆、考试升学……" : currentAudio.getTimetableDesc());
            // The share panel offers four targets, and shareListener receives the outcome.
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        } else {
            ToastUtils.showToast(MyApp.getAppContext(), "暂无分享内容");
        }
    }

    /**
     * Logs each share stage. On error it checks whether the app behind the chosen target is
     * installed: the QQ check covers QZONE too, and the WEIXIN check covers WEIXIN_CIRCLE. A toast
     * is shown only when that app is missing, and other targets show the generic failure text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.log("TAG", "platform=" + platform.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.log("TAG", "成功了=" + platform.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.log("TAG", "分享失败=" + t.getMessage());
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                if (!UMShareAPI.get(ActPlay.this).isInstall(ActPlay.this, SHARE_MEDIA.QQ)) {
                    ToastUtils.showToast(MyApp.getAppContext(), "请先安装QQ");
                }
            } else if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                if (!UMShareAPI.get(ActPlay.this).isInstall(ActPlay.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showToast(MyApp.getAppContext(), "请先安装微信");
                }
            } else if (SHARE_MEDIA.SINA.equals(platform)) {
                if (!UMShareAPI.get(ActPlay.this).isInstall(ActPlay.this, SHARE_MEDIA.SINA)) {
                    ToastUtils.showToast(MyApp.getAppContext(), "请先安装新浪微博");
                }
            } else {
                ToastUtils.showToast(MyApp.getAppContext(), "分享失败" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.log("TAG", "取消了=" + platform.toString());
            ToastUtils.showToast(MyApp.getAppContext(), "取消分享");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to UMShareAPI so a share flow that went through another
        // app can deliver its callback to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows one of three states: downloaded, downloading or not downloaded. The downloaded state
     * gets its own icon, and both other states share one. Bounds are set on each drawable because
     * setCompoundDrawables draws with the drawable's own bounds. The method requires currentAudio
     * to be non-null.
     */
    private void updateDownloadView() {
        if (AudioLoader.isDownloaded(this, currentAudio.getTimetableId())) {
            //已下载
            play_download.setText("已下载");
            Drawable drawableTop = getResources().getDrawable(R.drawable.pl_ic_pre_down);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            play_download.setCompoundDrawables(null, drawableTop, null, null);
        } else {
            //未下载
            if (AudioLoader.isDownloading(this, currentAudio.getTimetableId())) {
                //下载中
                play_download.setText("下载中");
            } else {
                play_download.setText("下载");
            }
            Drawable drawableTop = getResources().getDrawable(R.drawable.pl_ic_down);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            play_download.setCompoundDrawables(null, drawableTop, null, null);
        }
    }

    /**
     * A type of -1 means currentAudio. Any other value is an index into PlayerController's play
     * list and must be in range for List.get. The audio is checked for downloaded first, then
     * downloading, and a new task is queued only when it is neither.
     */
    private void downloadAudio(int type) {
        boolean isDownloaded = true;
        if (type == -1) {
            isDownloaded = AudioLoader.isDownloaded(this, currentAudio.getTimetableId());
        } else {
            isDownloaded = AudioLoader.isDownloaded(this, PlayerController.getInstance(this).getPlayList().get(type).getTimetableId());
        }
        if (isDownloaded) {
            ToastUtils.showToast(this, getResources().getString(R.string.downloaded_text));
        } else {
            boolean isDownloading = true;
            if (type == -1) {
                isDownloading = AudioLoader.isDownloading(this, currentAudio.getTimetableId());
            } else {
                isDownloading = AudioLoader.isDownloading(this, PlayerController.getInstance(this).getPlayList().get(type).getTimetableId());
            }
            if (isDownloading) {
                ToastUtils.showToast(this, getResources().getString(R.string.downloading_text));
            } else {
                ToastUtils.showToast(this, getResources().getString(R.string.downloadadd_text));
                // The same -1 test picks which AudioInfo the new task is built from.
                DownloadManager.getInstance(this).addTask(type == -1 ? currentAudio :
                        PlayerController.getInstance(this).getPlayList().get(type));
            }
        }
    }

    /**
     * The comment text is read from the EditText at send time, and the device id and request tag
     * are passed along with it.
     */
    private void sendComment() {
        CommentApi.getInstance(this)
                .addComment(currentAudio.getTimetableId(), null, null, play_say.getText().toString(),
                        DeviceUtils.getDeviceId(this), getRequestTag());
    }

    /**
     * 获取当前课程状态
     */
    private void loadPraiseState() {
        // Nothing is requested for a user who is not logged in, or with no audio held (after a
        // stop), so the praise button keeps its current look.
        if (MyApp.userId != null && currentAudio != null) {
            Map<String, Object> map = new HashMap();
            if (MyApp.userId != null) {
                map.put("accUserId", MyApp.userId);
            }
            map.put("courseTimetableId", currentAudio.getTimetableId());

            // The status request runs asynchronously, and its callback updates the comment count
            // and the praise button.
            HttpClient.get(ApiUrls.TIMETABLE_STATUS, getRequestTag(), map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log("TAG", "response=" + response);
                    String isPraise = JsonUtils.getString(response, "isPraise");
                    // Integer.parseInt throws if the totalCommentCount value is not a decimal
                    // integer.
                    commentCount = Integer.parseInt(JsonUtils.getString(response, "totalCommentCount"));
                    if (commentCount > 999) {
                        play_comment.setText("999+");
                    } else {
                        play_comment.setText(commentCount + "");
                    }
                    //已点赞
                    if ("true".equals(isPraise)) {
                        praised = true;
                    } else {
                        praised = false;
                    }
                    updatePraiseView();
                }

                @Override
                public void onFailure(String message) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onFail=" + message);
                    ToastUtils.showToast(MyApp.getAppContext(), message);
                }

                @Override
                public void onError(Request request, Exception e) {
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                }
            });
        }
    }

    /**
     * 更新点赞状态
     */
    private void updatePraiseView() {
        // Mirrors updateDownloadView: the label and top icon are chosen from praised, with bounds
        // set for setCompoundDrawables.
        if (praised) {
            play_zan.setText("已赞");
            Drawable drawableTop = getResources().getDrawable(R.drawable.pl_ic_pre_fabulous);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            play_zan.setCompoundDrawables(null, drawableTop, null, null);
        } else {
            play_zan.setText("点赞");
            Drawable drawableTop = getResources().getDrawable(R.drawable.pl_ic_nor_fabulous);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            play_zan.setCompoundDrawables(null, drawableTop, null, null);
        }
    }

    /**
     * 切换点赞状态
     */
    private void togglePraise() {
        // Sends the negated flag and flips praised only after the server accepts it. Worked
        // example: praised false posts isPraise true, and on success praised becomes true and the
        // button shows the praised look. On failure the flag and the view stay as they were.
        if (MyApp.userId == null) {
            ToastUtils.showToast(MyApp.getAppContext(), "请登录");
        } else if (currentAudio != null) {
            // The loading dialog opened here is closed in each of the three callbacks.
            LoadingDialog.showLoading(ActPlay.this, "正在加载");
            Map<String, Object> map = new HashMap();
            map.put("accUserId", MyApp.userId);
            map.put("courseTimetableId", currentAudio.getTimetableId());
            map.put("isPraise", !praised);

            HttpClient.post(ApiUrls.PRAISE_TIMETABLE, getRequestTag(), map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log("TAG", "praiseConcerTimetableresponse=" + response);
                    LoadingDialog.stopLoading();
                    praised = !praised;
                    updatePraiseView();

                }

                @Override
                public void onFailure(String message) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "praiseConcerTimetableonFail=" + message);
                    ToastUtils.showToast(MyApp.getAppContext(), message);
                }

                @Override
                public void onError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "praiseConcerTimetableonError=" + e.getMessage());
                }
            });
        }
    }

    private void showPlaySettingDialog(int type) {
        if (settingDialog == null) {
            settingDialog = new PlaySettingDialog(this);
        }
        // The listener is replaced on every show. onItemDown passes the tapped row's index
        // straight to downloadAudio as a play-list index.
        settingDialog.setPlaySettingDialogLinstener(new PlaySettingDialog.PlaySettingDialogLinstener() {
            @Override
            public void onItemClick(int which) {
            }

            @Override
            public void onItemDown(int which) {
                downloadAudio(which);
            }
        });

        settingDialog.setType(type);
        settingDialog.show();
    }

    /**
     * Each receiver callback only posts its work to mUIHandler, so the view updates run from that
     * handler's queue rather than inside onReceive.
     */
    private void registerReceivers() {
        // register for audio action broadcast
        audioReceiver = new AudioActionReceiver();
        audioReceiver
                .setActionListener(new AudioActionReceiver.AudioActionListener() {
                    @Override
                    public void onAudioAction(final Context context,
                                              final Intent intent, final int action) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleAudioAction(intent, action);
                            }
                        });
                    }

                    private void handleAudioAction(Intent intent, int action) {
                        switch (action) {
                            // INIT replaces currentAudio with the audio carried in the broadcast
                            // and redraws the whole screen from it. It also refreshes the open
                            // dialog's list.
                            case AudioActionReceiver.ACTION_CODE_INIT://init play list
                                Bundle bundle = intent
                                        .getBundleExtra(AudioActionReceiver.BUNDLE_KEY);
                                currentAudio = bundle
                                        .getParcelable(AudioActionReceiver.DATA_KEY);
                                LogUtils.log("TAG", "playinit+" + currentAudio);
                                refreshPlayInfo();
                                if (settingDialog != null) {
                                    settingDialog.notifyAdpaterChanged();
                                }
                                break;
                            // The play/pause swap here uses INVISIBLE, which keeps each button's
                            // layout space. refreshPlayInfo uses GONE for the same swap.
                            case AudioActionReceiver.ACTION_CODE_PLAY:
                                //playing
                                play_loading.setVisibility(View.GONE);
                                if (play_pause.getVisibility() != View.VISIBLE) {
                                    play_pause.setVisibility(View.VISIBLE);
                                }
                                if (play_play.getVisibility() != View.INVISIBLE) {
                                    play_play.setVisibility(View.INVISIBLE);
                                }
                                break;
                            // PLAYING and BUFFERING both store the reported position in mProgress,
                            // so the next 15-step jump starts from where playback actually is.
                            case AudioActionReceiver.ACTION_CODE_PLAYING:
                                Bundle playingInfoBundle = intent
                                        .getBundleExtra(AudioActionReceiver.BUNDLE_KEY);
                                AudioInfo playInfo = playingInfoBundle
                                        .getParcelable(AudioActionReceiver.DATA_KEY);
                                // update play seek bar
                                if (playInfo != null) {
                                    mProgress = playInfo.getPlayProgress();
                                    play_seekbar.setProgress(mProgress);
                                    play_progresstime.setText(DateTimeUtils.formatHourMinute(mProgress));
                                }
                                break;
                            case AudioActionReceiver.ACTION_CODE_BUFFERING:
                                Bundle bufferingBundle = intent
                                        .getBundleExtra(AudioActionReceiver.BUNDLE_KEY);
                                AudioInfo bufferingInfo = bufferingBundle
                                        .getParcelable(AudioActionReceiver.DATA_KEY);
                                if (bufferingInfo != null) {
                                    mProgress = bufferingInfo.getPlayProgress();
                                    play_seekbar.setProgress(mProgress);
                                    play_progresstime.setText(DateTimeUtils.formatHourMinute(mProgress));
                                }
                                break;
                            case AudioActionReceiver.ACTION_CODE_LOADING:
                                //loading
                                play_loading.setVisibility(View.VISIBLE);
                                break;
                            case AudioActionReceiver.ACTION_CODE_PAUSE:
                                //pause
                                if (play_play.getVisibility() != View.VISIBLE) {
                                    play_play.setVisibility(View.VISIBLE);
                                }
                                if (play_pause.getVisibility() != View.INVISIBLE) {
                                    play_pause.setVisibility(View.INVISIBLE);
                                }
                                break;
                            // STOP clears currentAudio. After it, seeking, downloading, sharing,
                            // comments and praise all do nothing until an INIT broadcast brings a
                            // new audio.
                            case AudioActionReceiver.ACTION_CODE_STOP:
                                //stop
                                play_play.setVisibility(View.VISIBLE);
                                play_pause.setVisibility(View.INVISIBLE);
                                currentAudio = null;
                                break;
                            case AudioActionReceiver.ACTION_CODE_DOWNLOADING://下载中
                                final DownloadTask downloadStatus = intent.getBundleExtra(AudioActionReceiver.BUNDLE_KEY).getParcelable(AudioActionReceiver.DATA_KEY);
                                // The label changes only when the task belongs to the audio on
                                // screen. The dialog list is refreshed for any task.
                                if (currentAudio != null && currentAudio.getTimetableId().equals(downloadStatus.getTimetableId())) {
                                    play_download.setText("下载中");
                                }
                                if (settingDialog != null) {
                                    settingDialog.notifyAdpaterChanged();
                                }
                                break;
                            case AudioActionReceiver.ACTION_CODE_DOWNLOAD_FINISH://下载完成
                                final DownloadTask downloadComplete = intent.getBundleExtra(AudioActionReceiver.BUNDLE_KEY).getParcelable(AudioActionReceiver.DATA_KEY);
                                // Same match as above: a finished task for the audio on screen
                                // switches the button to its downloaded label and icon.
                                if (currentAudio != null && currentAudio.getTimetableId().equals(downloadComplete.getTimetableId())) {
                                    play_download.setText("已下载");
                                    Drawable drawableTop = getResources().getDrawable(R.drawable.pl_ic_pre_down);
                                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                                    play_download.setCompoundDrawables(null, drawableTop, null, null);
                                }
                                if (settingDialog != null) {
                                    settingDialog.notifyAdpaterChanged();
                                }
                                break;
                            case AudioActionReceiver.ACTION_CODE_SPEED://倍速设置
                                // The speed label is derived the same way as in initialize. A speed
                                // of exactly 1 shows the plain label, and any other value shows,
                                // for example, "1.5倍".
                                if (Constants.DEFAULT_SPEED == 1f) {
                                    play_speed.setText("倍速");
                                } else {
                                    play_speed.setText(Constants.DEFAULT_SPEED + "倍");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        audioReceiver.register(this);

        //system
        systemReceiver = new SystemActionReceiver();
        systemReceiver
                .setActionListener(new SystemActionReceiver.SystemActionListener() {
                    @Override
                    public void onSystemAction(final Context context,
                                               final Intent intent, final int action) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleSystemAction(intent, action);
                            }
                        });
                    }

                    private void handleSystemAction(Intent intent, int action) {
                        switch (action) {
                            // A system message broadcast carries a text that is shown as a toast.
                            case SystemActionReceiver.ACTION_CODE_MESSAGE:
                                Bundle bundle = intent
                                        .getBundleExtra(SystemActionReceiver.BUNDLE_KEY);
                                String errorMsg = bundle
                                        .getString(SystemActionReceiver.DATA_KEY);
                                ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
                                break;
                            default:
                                break;
                        }
                    }
                });
        systemReceiver.register(this);
        // From Lollipop a media-session receiver is used, and below it a media-button receiver.
        // unregisterReceivers repeats the same API test to release the right one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // register media session's callback
            mediaReceiver = new MediaControlReceiver(this);
            mediaReceiver.register(this);
        } else {
            // register media button receiver below Lollipop
            phoneReceiver = new PhoneV4Receiver(this);
            phoneReceiver.register(this);
        }
    }

    /**
     * The null checks cover receivers that were never created, since each API level creates only
     * one of the two media receivers.
     */
    protected void unregisterReceivers() {
        if (audioReceiver != null) {
            audioReceiver.unregister(this);
        }
        if (systemReceiver != null) {
            systemReceiver.unregister(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaReceiver != null) {
                mediaReceiver.unregister(this);
            }
        } else if (phoneReceiver != null) {
            phoneReceiver.unregister(this);
        }
    }
}
