package app.media;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.receiver.AudioActionReceiver;
import com.zallanor.edu.play.receiver.SystemActionReceiver;
import com.zallanor.edu.play.service.AudioPlayerService;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.LogUtils;

import java.util.List;
import java.util.Random;

import app.player.AudioPlayerManager;

/**
 * The app's handle on the player. It keeps the play list and the current audio in
 * AudioPlayerManager, decides what plays next (play mode 0 in order, 1 random, 2 repeat one) and
 * sends the commands to AudioPlayerService, which runs the MediaPlayer and reports back through
 * AudioActionReceiver broadcasts and setPlayState.
 * <p>
 * Play states (getPlayState): 0 playing, 1 paused, 2 stopped, 3 loading (about to play). Callers
 * treat 0 and 3 as "playing". Positions (AudioInfo.playProgress) are in seconds.
 */
public class PlayerController {
    private static final String TAG = "PlayerController";

    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_LOADING = 3;

    /** Play modes, as PlaySettingDialog stores them under Constants.PLAY_MODE. */
    public static final int MODE_RANDOM = 1;
    public static final int MODE_REPEAT_ONE = 2;

    private static PlayerController instance;

    private final Context context;
    /**
     * volatile because setPlayState is called by the service, and play, pause and stop must see
     * its latest value.
     */
    private volatile int playState = STATE_STOP;
    private float speed = Constants.DEFAULT_SPEED;
    private final Random random = new Random();

    private PlayerController(Context context) {
        this.context = context;
    }

    /**
     * The single instance of the application; it keeps only the application context.
     */
    public static synchronized PlayerController getInstance(Context context) {
        // Prefer the application context so the instance never holds an Activity. Fall back to the
        // given context when getApplicationContext returns null, and to MyApp's context when none
        // is given.
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            appContext = context != null ? context : MyApp.getAppContext();
        }
        // A different application context builds a new instance. That resets playState to stopped
        // and speed to Constants.DEFAULT_SPEED.
        if (instance == null || (appContext != null && instance.context != appContext)) {
            instance = new PlayerController(appContext);
        }
        return instance;
    }

    /**
     * Restores the player settings at start: the stored play mode, the speed and the play list.
     * A stored current audio is announced (action 1) so the playbar can show it.
     */
    public void init() {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        manager.setPlayMode(CacheUtils.getInt(context, Constants.PLAY_MODE));
        speed = Constants.DEFAULT_SPEED;
        List<AudioInfo> playList = manager.getAudioList();
        AudioInfo current = manager.getCurrentAudio();
        if (current != null) {
            // Finds the current audio again by timetableId. The index is -1 when that audio is no
            // longer in the list.
            manager.setCurrentIndex(indexOf(playList, current.getTimetableId()));
            AudioActionReceiver.sendAction(context, AudioActionReceiver.ACTION_CODE_INIT, current);
        }
        LogUtils.log(TAG, "init: " + playList.size() + " audio(s), current=" + (current == null ? null : current.getTimetableId()));
    }

    /**
     * Plays the current audio: resumes it when paused, otherwise starts it from its saved
     * position.
     */
    public void play() {
        play(AudioPlayerManager.getInstance().getCurrentAudio(), false);
    }

    /**
     * Plays a lesson: the current one goes on where it is; another one starts from its own
     * position. It joins the play list when it is not in it yet.
     */
    public void play(AudioInfo audioInfo) {
        play(audioInfo, false);
    }

    /**
     * @param audioInfo the lesson; null means the current audio
     * @param restart   true starts it from the beginning, false goes on from where it was
     */
    public void play(AudioInfo audioInfo, boolean restart) {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        AudioInfo current = manager.getCurrentAudio();
        if (audioInfo == null) {
            audioInfo = current;
        }
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.getTimetableId())) {
            SystemActionReceiver.notifyMessage(context, "请先选择课程!");
            return;
        }
        boolean same = current != null && audioInfo.getTimetableId().equals(current.getTimetableId());
        // Asking again for the audio that is already playing or loading does nothing. If the
        // service is not running, a leftover playing state does not block a new start.
        if (same && !restart && (playState == STATE_PLAYING || playState == STATE_LOADING)
                && AudioPlayerService.isRunning(context)) {
            return;
        }

        // Works on a copy, so setting the position never changes the caller's object.
        AudioInfo toPlay = copyOf(audioInfo);
        if (restart) {
            toPlay.setPlayProgress(0);
        } else if (same) {
            // For the same audio, the manager's position wins over the caller's, which may be out
            // of date. A duration of 0 or less is taken from the current audio.
            toPlay.setPlayProgress(current.getPlayProgress());
            if (toPlay.getDuration() <= 0) {
                toPlay.setDuration(current.getDuration());
            }
        }
        // A position at or past the end starts from 0, e.g. duration 600 with progress 600 gives
        // 0. This only applies when the duration is known.
        if (toPlay.getDuration() > 0 && toPlay.getPlayProgress() >= toPlay.getDuration()) {
            toPlay.setPlayProgress(0);
        }

        List<AudioInfo> playList = manager.getAudioList();
        int index = indexOf(playList, toPlay.getTimetableId());
        if (index < 0) {
            // A second copy, so the list entry and the current audio are separate objects.
            playList.add(copyOf(toPlay));
            manager.setAudioList(playList);
            index = playList.size() - 1;
        }
        manager.setCurrentIndex(index);
        manager.setCurrentAudio(toPlay);
        manager.setLastFolder(toPlay.getTimetableId());

        // Set before sending the command, so an immediate second play() of the same audio returns
        // at the check above. The service sets the real state later.
        playState = STATE_LOADING;
        Intent command = AudioPlayerService.command(context, AudioPlayerService.ACTION_PLAY);
        command.putExtra(AudioPlayerService.EXTRA_AUDIO, toPlay);
        command.putExtra(AudioPlayerService.EXTRA_RESTART, restart);
        AudioPlayerService.execute(context, command, true);
    }

    public void pause() {
        if (!AudioPlayerService.isRunning(context)) {
            // Without the service there is nothing to pause. Only the local state and the
            // broadcast change, so the play buttons leave "playing".
            if (playState == STATE_PLAYING || playState == STATE_LOADING) {
                setPlayState(STATE_PAUSE);
                AudioActionReceiver.sendAction(context, AudioActionReceiver.ACTION_CODE_PAUSE, null);
            }
            return;
        }
        AudioPlayerService.execute(context, AudioPlayerService.command(context, AudioPlayerService.ACTION_PAUSE), false);
    }

    /**
     * Stops playback and releases the audio; its position stays saved with the current audio.
     */
    public void stop() {
        if (!AudioPlayerService.isRunning(context)) {
            // Without the service, only the local state and the broadcast move to stopped.
            if (playState != STATE_STOP) {
                setPlayState(STATE_STOP);
                AudioActionReceiver.sendAction(context, AudioActionReceiver.ACTION_CODE_STOP, null);
            }
            return;
        }
        AudioPlayerService.execute(context, AudioPlayerService.command(context, AudioPlayerService.ACTION_STOP), false);
    }

    /**
     * @param auto true when the current audio has just finished: then repeat-one plays it again
     *             and the end of the list stops playback; false for the user's "next".
     */
    public void playNext(boolean auto) {
        List<AudioInfo> playList = getPlayList();
        AudioInfo current = AudioPlayerManager.getInstance().getCurrentAudio();
        // An index of -1 (no current audio, or it left the list) makes in-order play start at item
        // 0.
        int index = current == null ? -1 : indexOf(playList, current.getTimetableId());
        int mode = AudioPlayerManager.getInstance().getPlayMode();
        if (playList.isEmpty()) {
            if (auto) {
                finishPlayback();
            }
            return;
        }
        int next;
        // Repeat-one holds only for automatic advance. The user's "next" still moves on in order.
        if (auto && mode == MODE_REPEAT_ONE && index >= 0) {
            next = index;
        } else if (mode == MODE_RANDOM && playList.size() > 1) {
            next = randomOtherThan(index, playList.size());
        } else {
            next = index + 1;
            if (next >= playList.size()) {
                if (auto) {
                    finishPlayback();
                } else {
                    SystemActionReceiver.notifyMessage(context, "已经是最后一节了");
                }
                return;
            }
        }
        // The next audio always starts at 0, not at its saved position.
        play(playList.get(next), true);
    }

    public void playPrevious() {
        List<AudioInfo> playList = getPlayList();
        if (playList.isEmpty()) {
            return;
        }
        AudioInfo current = AudioPlayerManager.getInstance().getCurrentAudio();
        int index = current == null ? -1 : indexOf(playList, current.getTimetableId());
        int previous;
        // Random mode has no history, so "previous" is just another random item.
        if (AudioPlayerManager.getInstance().getPlayMode() == MODE_RANDOM && playList.size() > 1) {
            previous = randomOtherThan(index, playList.size());
        } else if (index < 0) {
            previous = 0;
        } else {
            previous = index - 1;
            if (previous < 0) {
                SystemActionReceiver.notifyMessage(context, "已经是第一节了");
                return;
            }
        }
        play(playList.get(previous), true);
    }

    /**
     * Seeks: the audio's playProgress (seconds) becomes the play position when it is the current
     * audio.
     */
    public void updateAudioInfo(AudioInfo audioInfo) {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        AudioInfo current = manager.getCurrentAudio();
        if (audioInfo == null || current == null
                || !TextUtils.equals(audioInfo.getTimetableId(), current.getTimetableId())) {
            return;
        }
        // Negative positions become 0. The position is stored before the service is told.
        int progress = Math.max(0, audioInfo.getPlayProgress());
        current.setPlayProgress(progress);
        manager.setCurrentAudio(current);
        if (AudioPlayerService.isRunning(context)) {
            Intent command = AudioPlayerService.command(context, AudioPlayerService.ACTION_SEEK);
            command.putExtra(AudioPlayerService.EXTRA_PROGRESS, progress);
            AudioPlayerService.execute(context, command, false);
        } else {
            // With no service running, only the position broadcast goes out, so the UI shows the
            // new position without starting playback.
            AudioActionReceiver.sendAction(context, AudioActionReceiver.ACTION_CODE_PLAYING, current);
        }
    }

    /**
     * Sets the play speed (1 is normal) for this and the next audios and announces it (action
     * 41).
     */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        this.speed = speed;
        // Also written to Constants.DEFAULT_SPEED, so init in the same process restores this
        // speed.
        Constants.DEFAULT_SPEED = speed;
        if (AudioPlayerService.isRunning(context)) {
            AudioPlayerService.execute(context, AudioPlayerService.command(context, AudioPlayerService.ACTION_SPEED), false);
        }
        AudioActionReceiver.sendAction(context, AudioActionReceiver.ACTION_CODE_SPEED, null);
    }

    public float getSpeed() {
        return speed;
    }

    public int getPlayState() {
        return playState;
    }

    /** Playing or about to play (states 0 and 3). */
    public boolean isPlaying() {
        return playState == STATE_PLAYING || playState == STATE_LOADING;
    }

    /** Set by AudioPlayerService as the MediaPlayer changes state. */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /** The play list, in play order (never null). */
    public List<AudioInfo> getPlayList() {
        return AudioPlayerManager.getInstance().getAudioList();
    }

    /**
     * Called by the service when the current audio has played to its end. The sleep timer's
     * "播放完当前音频再关闭" (Constants.sleepTimerMinutes -2, set by TimingAdapter) stops playback there.
     */
    public void onPlayCompleted() {
        // -2 is the sleep timer's "stop after the current audio" setting. Any other value
        // advances.
        if (Constants.sleepTimerMinutes == -2) {
            finishPlayback();
        } else {
            playNext(true);
        }
    }

    /**
     * Nothing more to play: the player stands stopped at the start of the current audio, and the
     * play buttons show "play".
     */
    private void finishPlayback() {
        AudioInfo current = AudioPlayerManager.getInstance().getCurrentAudio();
        if (current != null) {
            // Position 0, so the next play starts the audio from the beginning.
            current.setPlayProgress(0);
            AudioPlayerManager.getInstance().setCurrentAudio(current);
        }
        if (AudioPlayerService.isRunning(context)) {
            AudioPlayerService.execute(context, AudioPlayerService.command(context, AudioPlayerService.ACTION_FINISH), false);
        } else {
            setPlayState(STATE_STOP);
            // The PAUSE action code, while the state is STOP. The code sent is what makes the
            // buttons show "play".
            AudioActionReceiver.sendAction(context, AudioActionReceiver.ACTION_CODE_PAUSE, null);
        }
    }

    private int randomOtherThan(int index, int size) {
        // nextInt(size - 1) gives 0..size-2, and values at or above index move up one, so index
        // itself is skipped. With size 4 and index 2: 0→0, 1→1, 2→3. size must be at least 2, or
        // nextInt throws.
        int next = random.nextInt(size - 1);
        return index >= 0 && next >= index ? next + 1 : next;
    }

    private static int indexOf(List<AudioInfo> playList, String timetableId) {
        if (playList == null || timetableId == null) {
            return -1;
        }
        for (int i = 0; i < playList.size(); i++) {
            // Returns the first match. A null list or id gives -1.
            if (timetableId.equals(playList.get(i).getTimetableId())) {
                return i;
            }
        }
        return -1;
    }

    private static AudioInfo copyOf(AudioInfo audioInfo) {
        Parcel parcel = Parcel.obtain();
        try {
            audioInfo.writeToParcel(parcel, 0);
            // The write leaves the position at the end; reading has to start again at 0.
            parcel.setDataPosition(0);
            return AudioInfo.CREATOR.createFromParcel(parcel);
        } finally {
            // In finally, so the Parcel goes back to the pool even when reading throws.
            parcel.recycle();
        }
    }
}
