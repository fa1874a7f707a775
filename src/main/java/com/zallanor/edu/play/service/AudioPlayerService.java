/*
 * Drives one MediaPlayer from command intents, which handleCommand dispatches to load, resume,
 * pause, stop, seek, speed and finish, all on the main thread. A static reference to the live
 * instance lets execute call the service directly instead of going through startService. The
 * prepared and playWhenPrepared flags decide whether a play command starts at once or waits for
 * onPrepared. A one-second progressTask refreshes the position, writes it back to
 * AudioPlayerManager and keeps the media session in step, and each player callback is ignored
 * unless it comes from the current mediaPlayer.
 */
package com.zallanor.edu.play.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.receiver.AudioActionReceiver;
import com.zallanor.edu.play.receiver.SystemActionReceiver;
import com.zallanor.edu.utils.LogUtils;

import java.io.File;

import app.db.local.AudioLoader;
import app.media.MediaSessionManager;
import app.media.PlayerController;
import app.player.AudioPlayerManager;
import app.player.StoragePaths;
import app.util.StoragePathHelper;

/**
 * Plays the lessons. It holds one MediaPlayer for the current audio, which plays the downloaded
 * file when the lesson has one and its URL otherwise, and it owns the media session
 * (MediaSessionManager) for the media buttons. Commands come from PlayerController (see
 * execute); every change is reported through AudioActionReceiver broadcasts (1 new audio, 5
 * loading, 2 playing, 3 position every second, 7 buffering, 6 paused, 0 stopped) and through
 * PlayerController.setPlayState. Positions are in seconds.
 */
public class AudioPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "AudioPlayerService";

    public static final String ACTION_PLAY = "com.zallanor.edu.play.service.action.PLAY";
    public static final String ACTION_PAUSE = "com.zallanor.edu.play.service.action.PAUSE";
    public static final String ACTION_STOP = "com.zallanor.edu.play.service.action.STOP";
    public static final String ACTION_SEEK = "com.zallanor.edu.play.service.action.SEEK";
    public static final String ACTION_SPEED = "com.zallanor.edu.play.service.action.SPEED";
    /** The current audio ended with nothing after it. */
    public static final String ACTION_FINISH = "com.zallanor.edu.play.service.action.FINISH";

    /** ACTION_PLAY: the AudioInfo, with playProgress = where to start (seconds). */
    public static final String EXTRA_AUDIO = "com.zallanor.edu.play.service.extra.AUDIO";
    /** ACTION_PLAY: true to load the audio anew even when it is the one loaded. */
    public static final String EXTRA_RESTART = "com.zallanor.edu.play.service.extra.RESTART";
    /** ACTION_SEEK: the position in seconds. */
    public static final String EXTRA_PROGRESS = "com.zallanor.edu.play.service.extra.PROGRESS";

    /**
     * Milliseconds between progress ticks; with SAVE_EVERY_TICKS at 5 the position is written back
     * about every five seconds of playback.
     */
    private static final long PROGRESS_INTERVAL = 1000;
    /** The position is saved with the current audio every this many progress ticks. */
    private static final int SAVE_EVERY_TICKS = 5;

    /**
     * Set at the end of onCreate and cleared first in onDestroy; volatile because execute may read
     * it from a worker thread, which then posts the command to the main thread.
     */
    private static volatile AudioPlayerService runningService;

    /**
     * Main-thread handler that runs progressTask and the commands posted by execute; onDestroy
     * removes all of its callbacks at once.
     */
    private Handler handler;
    private HandlerThread metadataThread;
    private Handler metadataHandler;
    private MediaSessionManager mediaSessionManager;
    private AudioActionReceiver audioChangedReceiver;

    /**
     * Null between releasePlayer and the next load; each load builds a new instance, so callbacks
     * still queued from an older one fail the mp == mediaPlayer checks.
     */
    private MediaPlayer mediaPlayer;
    /** The audio loaded in mediaPlayer. */
    private AudioInfo audioInfo;
    /**
     * True only from onPrepared until releasePlayer; calls that need a prepared player (start,
     * seekTo, getCurrentPosition) are guarded by it.
     */
    private boolean prepared;
    /**
     * Read by onPrepared to choose between starting playback and reporting pause; load and resume
     * set it, pause and finishPlayback clear it.
     */
    private boolean playWhenPrepared;
    /**
     * Never reset, so the five-tick save cycle carries over from one audio to the next.
     */
    private int ticks;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself only while the player is playing, so a pause, completion
            // or error ends the loop even without removeCallbacks; startPlayback posts it again.
            if (isPlayerPlaying()) {
                updatePosition();
                // Saves on ticks 5, 10, 15 and so on; pause, stop and onDestroy also save, so the
                // stored position is never more than about five seconds behind.
                if (++ticks % SAVE_EVERY_TICKS == 0) {
                    saveProgress();
                }
                AudioActionReceiver.sendAction(AudioPlayerService.this, AudioActionReceiver.ACTION_CODE_PLAYING, audioInfo);
                updateSessionState();
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AudioPlayerService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AudioPlayerService.class));
    }

    /** Whether the service runs in the application of context. */
    public static boolean isRunning(Context context) {
        return running(context) != null;
    }

    /**
     * Returns the static instance only when it belongs to the same application context as the
     * caller; a null context skips that check.
     */
    private static AudioPlayerService running(Context context) {
        AudioPlayerService service = runningService;
        if (service != null && context != null
                && service.getApplicationContext() != context.getApplicationContext()) {
            // left over from another application instance (e.g. an earlier test run)
            return null;
        }
        return service;
    }

    /** A command intent for execute. */
    public static Intent command(Context context, String action) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * Runs a command on the running service (on its main thread). When the service is not
     * running, startIfNeeded starts it with the command, which then runs in onStartCommand;
     * otherwise the command is dropped.
     */
    public static void execute(Context context, final Intent command, boolean startIfNeeded) {
        // On the main thread the command runs synchronously; from any other thread it is posted to
        // the service's main-thread handler, so player state is only touched on one thread.
        final AudioPlayerService service = running(context);
        if (service != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                service.handleCommand(command);
            } else {
                service.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        service.handleCommand(command);
                    }
                });
            }
        } else if (startIfNeeded) {
            // The command intent itself becomes the start intent, so it must name this class, as
            // command() builds it; onStartCommand then dispatches it.
            context.startService(command);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        // Separate thread for session metadata, so reading it does not block the main thread;
        // onDestroy quits it.
        metadataThread = new HandlerThread(TAG + "-metadata");
        metadataThread.start();
        metadataHandler = new Handler(metadataThread.getLooper());
        mediaSessionManager = new MediaSessionManager(this);
        // The playbar sends action 4 once the cover is loaded; the session then shows the lesson.
        // Reading the metadata fetches the cover over the network, hence the own thread.
        audioChangedReceiver = new AudioActionReceiver();
        audioChangedReceiver.setActionListener(new AudioActionReceiver.AudioActionListener() {
            @Override
            public void onAudioAction(Context context, android.content.Intent intent, int action) {
                if (action == AudioActionReceiver.ACTION_CODE_CHANGED) {
                    metadataHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaSessionManager.updateMetadata();
                        }
                    });
                }
            }
        });
        audioChangedReceiver.register(this);
        // Published last, after the handler, session and receiver exist; the volatile write makes
        // that setup visible to any thread that then reads the instance.
        runningService = this;
        LogUtils.log(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // start() sends an intent without an action, which only creates the service and dispatches
        // nothing.
        if (intent != null && intent.getAction() != null) {
            handleCommand(intent);
        }
        // If the process is killed the service is not recreated until a new command is sent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cleared first so execute stops routing commands here while teardown runs.
        runningService = null;
        // Removes progressTask and any command posted by execute that has not run yet.
        handler.removeCallbacksAndMessages(null);
        // Saved before releasePlayer, because updatePosition reads the position from the
        // still-prepared player.
        saveProgress();
        releasePlayer();
        // Stop is broadcast only when the controller does not already report it, so after
        // stopPlayback or fail no second stop is sent.
        if (PlayerController.getInstance(this).getPlayState() != PlayerController.STATE_STOP) {
            setState(PlayerController.STATE_STOP, AudioActionReceiver.ACTION_CODE_STOP);
        }
        audioChangedReceiver.unregister(this);
        mediaSessionManager.release();
        metadataThread.quit();
        LogUtils.log(TAG, "onDestroy");
        super.onDestroy();
    }

    private void handleCommand(Intent command) {
        String action = command.getAction();
        if (ACTION_PLAY.equals(action)) {
            // A play command without an AudioInfo is dropped.
            AudioInfo audio = command.getParcelableExtra(EXTRA_AUDIO);
            boolean restart = command.getBooleanExtra(EXTRA_RESTART, false);
            if (audio == null) {
                return;
            }
            // Same timetable id with an existing player continues the loaded audio, and the
            // playProgress in the new AudioInfo is ignored; EXTRA_RESTART forces a reload that
            // starts from it.
            if (!restart && mediaPlayer != null && audioInfo != null
                    && TextUtils.equals(audio.getTimetableId(), audioInfo.getTimetableId())) {
                resume();
            } else {
                load(audio);
            }
        } else if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_STOP.equals(action)) {
            stopPlayback();
        } else if (ACTION_SEEK.equals(action)) {
            // A missing EXTRA_PROGRESS seeks to 0.
            seekTo(command.getIntExtra(EXTRA_PROGRESS, 0));
        } else if (ACTION_SPEED.equals(action)) {
            applySpeed();
        } else if (ACTION_FINISH.equals(action)) {
            finishPlayback();
        }
    }

    /**
     * Loads audio and plays it from its playProgress once prepared.
     */
    private void load(AudioInfo audio) {
        // The tick loop stops and the previous player is dropped before audioInfo is replaced, so
        // its queued callbacks no longer match mediaPlayer.
        handler.removeCallbacks(progressTask);
        releasePlayer();
        audioInfo = audio;
        prepared = false;
        playWhenPrepared = true;
        // Broadcasts ACTION_CODE_INIT with the new audio, since setState attaches audioInfo only
        // for that code, then LOADING without data.
        setState(PlayerController.STATE_LOADING, AudioActionReceiver.ACTION_CODE_INIT);
        AudioActionReceiver.sendAction(this, AudioActionReceiver.ACTION_CODE_LOADING, null);

        // An empty source fails before any MediaPlayer is built, so fail runs with mediaPlayer
        // null.
        String source = resolveSource(audio);
        if (TextUtils.isEmpty(source)) {
            fail("音频地址无效");
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            // API 21+ tags the stream as speech media; older versions use the music stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build());
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setDataSource(source);
            // Returns at once; the result arrives later through onPrepared or onError.
            mediaPlayer.prepareAsync();
            LogUtils.log(TAG, "loading " + audio.getTimetableId() + " from " + source);
        } catch (Exception e) {
            LogUtils.log(TAG, "load failed: " + e);
            fail("播放失败");
        }
    }

    /**
     * The downloaded file of the lesson when there is one on disk, otherwise its URL.
     */
    private String resolveSource(AudioInfo audio) {
        // Lookup order: the path AudioLoader records, then <timetableId>.<fileExt> in AUDIO_DIR,
        // then the URL; e.g. id 42 with ext mp3 and no recorded path checks AUDIO_DIR/42.mp3. A
        // lesson not marked downloaded always streams.
        if (AudioLoader.isDownloaded(this, audio.getTimetableId())) {
            String path = AudioLoader.getDownloadedPath(this, audio.getTimetableId());
            if (path == null && !TextUtils.isEmpty(audio.getFileExt())) {
                File file = new File(StoragePathHelper.getPath(this, StoragePaths.AUDIO_DIR,
                        audio.getTimetableId() + "." + audio.getFileExt()));
                if (file.isFile()) {
                    path = file.getAbsolutePath();
                }
            }
            if (path != null) {
                return path;
            }
        }
        // May be null or empty, which load treats as a failure.
        return audio.getFileUrl();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        // MediaPlayer reports milliseconds and the division truncates: 125400 ms gives 125 s, and
        // -1 for an unknown duration gives 0.
        int durationSeconds = mp.getDuration() / 1000;
        // Only an AudioInfo without a duration is filled in, and it is then published again as the
        // current audio.
        if (audioInfo.getDuration() <= 0 && durationSeconds > 0) {
            audioInfo.setDuration(durationSeconds);
            AudioPlayerManager.getInstance().setCurrentAudio(audioInfo);
            // the screens take the seek bar's length from action 1
            AudioActionReceiver.sendAction(this, AudioActionReceiver.ACTION_CODE_INIT, audioInfo);
        }
        int start = audioInfo.getPlayProgress();
        // Starts from the saved position only when it lies inside the audio: start 130 with
        // duration 125 plays from 0, while with an unknown duration any positive start is tried.
        if (start > 0 && (durationSeconds <= 0 || start < durationSeconds)) {
            mp.seekTo(start * 1000);
        }
        // A pause that arrived while preparing leaves the audio prepared but paused at its start
        // position.
        if (playWhenPrepared) {
            startPlayback();
        } else {
            setState(PlayerController.STATE_PAUSE, AudioActionReceiver.ACTION_CODE_PAUSE);
        }
    }

    private void startPlayback() {
        mediaPlayer.start();
        // Speed is applied after start because applySpeed only acts on a playing player.
        applySpeed();
        setState(PlayerController.STATE_PLAYING, AudioActionReceiver.ACTION_CODE_PLAY);
        // Remove then post, so only one tick loop runs even when startPlayback is called while
        // already playing.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void resume() {
        if (prepared) {
            startPlayback();
        } else {
            // The pending prepare will start playback; only the state is reported again as
            // loading.
            playWhenPrepared = true;
            setState(PlayerController.STATE_LOADING, AudioActionReceiver.ACTION_CODE_LOADING);
        }
    }

    private void pause() {
        if (mediaPlayer == null) {
            return;
        }
        playWhenPrepared = false;
        handler.removeCallbacks(progressTask);
        // pause() is called only on a playing player; one still preparing is left to onPrepared,
        // which now finds playWhenPrepared false.
        if (isPlayerPlaying()) {
            mediaPlayer.pause();
        }
        saveProgress();
        setState(PlayerController.STATE_PAUSE, AudioActionReceiver.ACTION_CODE_PAUSE);
    }

    /**
     * Saves before releasing, since the position is read from the player; audioInfo is then
     * cleared, so the next play command always reloads.
     */
    private void stopPlayback() {
        handler.removeCallbacks(progressTask);
        saveProgress();
        releasePlayer();
        audioInfo = null;
        setState(PlayerController.STATE_STOP, AudioActionReceiver.ACTION_CODE_STOP);
    }

    private void seekTo(int seconds) {
        if (audioInfo == null) {
            return;
        }
        // Negative values clamp to 0. An unprepared player keeps the value in playProgress for
        // onPrepared: seekTo(90) while preparing makes onPrepared seek to 90000 ms.
        audioInfo.setPlayProgress(Math.max(0, seconds));
        if (prepared) {
            mediaPlayer.seekTo(audioInfo.getPlayProgress() * 1000);
        }
        // Published and broadcast at once, so the screens move without waiting for the next tick.
        AudioPlayerManager.getInstance().setCurrentAudio(audioInfo);
        AudioActionReceiver.sendAction(this, AudioActionReceiver.ACTION_CODE_PLAYING, audioInfo);
        updateSessionState();
    }

    /**
     * Applies PlayerController's speed while playing (PlaybackParams, API 23+). A paused player
     * gets it when it starts again, since a new speed would start it.
     */
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPlayerPlaying()) {
            // setPlaybackParams may throw; the failure is only logged and playback goes on.
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams()
                        .setSpeed(PlayerController.getInstance(this).getSpeed()));
            } catch (Exception e) {
                LogUtils.log(TAG, "speed not applied: " + e);
            }
        }
    }

    /**
     * The player is kept, so a later play of the same id takes the resume path; only the stored
     * position is rewound to 0.
     */
    private void finishPlayback() {
        handler.removeCallbacks(progressTask);
        if (audioInfo != null) {
            audioInfo.setPlayProgress(0);
        }
        playWhenPrepared = false;
        // The controller gets STATE_STOP while listeners receive the pause code.
        setState(PlayerController.STATE_STOP, AudioActionReceiver.ACTION_CODE_PAUSE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ignored for a stale player and for a player that was never prepared.
        if (mp != mediaPlayer || !prepared) {
            return;
        }
        handler.removeCallbacks(progressTask);
        // Rewound and published so the next play of this lesson starts from the beginning.
        audioInfo.setPlayProgress(0);
        AudioPlayerManager.getInstance().setCurrentAudio(audioInfo);
        LogUtils.log(TAG, "completed " + audioInfo.getTimetableId());
        // What follows is left to PlayerController; no state change is made here.
        PlayerController.getInstance(this).onPlayCompleted();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) {
            return true;
        }
        LogUtils.log(TAG, "error what=" + what + " extra=" + extra);
        fail("播放失败");
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only while playing and below 100%; the position is refreshed along with the buffering
        // broadcast.
        if (mp == mediaPlayer && percent < 100 && isPlayerPlaying()) {
            updatePosition();
            AudioActionReceiver.sendAction(this, AudioActionReceiver.ACTION_CODE_BUFFERING, audioInfo);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) {
            return false;
        }
        // Buffering start and end become LOADING and PLAY broadcasts without changing the
        // controller's state.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            AudioActionReceiver.sendAction(this, AudioActionReceiver.ACTION_CODE_LOADING, null);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && isPlayerPlaying()) {
            AudioActionReceiver.sendAction(this, AudioActionReceiver.ACTION_CODE_PLAY, null);
        }
        return false;
    }

    /** The audio could not be played: the player stops and the message is shown. */
    private void fail(String message) {
        // Same teardown as stopPlayback except that audioInfo is kept; with mediaPlayer null, the
        // next play command still goes through load.
        handler.removeCallbacks(progressTask);
        saveProgress();
        releasePlayer();
        setState(PlayerController.STATE_STOP, AudioActionReceiver.ACTION_CODE_PAUSE);
        SystemActionReceiver.notifyMessage(this, message);
    }

    private void setState(int state, int actionCode) {
        // Each state change updates the controller first, then broadcasts, then the session.
        PlayerController.getInstance(this).setPlayState(state);
        AudioActionReceiver.sendAction(this, actionCode,
                actionCode == AudioActionReceiver.ACTION_CODE_INIT ? audioInfo : null);
        updateSessionState();
    }

    private boolean isPlayerPlaying() {
        try {
            // isPlaying can throw IllegalStateException in the player's error state, which counts
            // as not playing.
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void updatePosition() {
        if (audioInfo != null && prepared) {
            try {
                // Truncates to whole seconds: 4999 ms gives 4.
                audioInfo.setPlayProgress(mediaPlayer.getCurrentPosition() / 1000);
            } catch (IllegalStateException e) {
                // keep the last position
            }
        }
    }

    /** Keeps the position with the current audio, so it goes on from there next time. */
    private void saveProgress() {
        if (audioInfo == null) {
            return;
        }
        updatePosition();
        AudioInfo current = AudioPlayerManager.getInstance().getCurrentAudio();
        // Writes back only when AudioPlayerManager still holds the same lesson, so one lesson's
        // position never replaces another lesson chosen meanwhile.
        if (current != null && TextUtils.equals(current.getTimetableId(), audioInfo.getTimetableId())) {
            AudioPlayerManager.getInstance().setCurrentAudio(audioInfo);
        }
    }

    private void updateSessionState() {
        try {
            // The session takes milliseconds, so playProgress is multiplied by 1000; 0 when
            // nothing is loaded.
            mediaSessionManager.updatePlaybackState(audioInfo == null ? 0 : audioInfo.getPlayProgress() * 1000);
        } catch (Exception e) {
            LogUtils.log(TAG, "session state: " + e);
        }
    }

    private void releasePlayer() {
        // Cleared first so isPlayerPlaying and updatePosition stop using the player, even if reset
        // or release throws.
        prepared = false;
        if (mediaPlayer != null) {
            try {
                // reset before release; either failure is only logged, and mediaPlayer is cleared
                // anyway.
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                LogUtils.log(TAG, "release: " + e);
            }
            mediaPlayer = null;
        }
    }
}
