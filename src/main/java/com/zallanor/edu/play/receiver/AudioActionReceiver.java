package com.zallanor.edu.play.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.zallanor.edu.play.entity.AudioInfo;

/**
 * In-app broadcasts about the player and the downloads. Every broadcast carries an action code
 * (see the ACTION_CODE_* constants) and, for most codes, one Parcelable (an AudioInfo, or a
 * DownloadTask for the download codes) inside the bundle extra BUNDLE_KEY under DATA_KEY.
 * Listeners get the code as the third argument of onAudioAction.
 */
public class AudioActionReceiver extends BroadcastReceiver {

    /**
     * The action is delivered only through LocalBroadcastManager, so these broadcasts stay inside
     * the app's process.
     */
    public static final String ACTION = "com.zallanor.edu.receiver.audio.action";
    public static final String CODE_KEY = "com.zallanor.edu.receiver.audio.action.code.key";
    public static final String BUNDLE_KEY = "com.zallanor.edu.receiver.audio.action.bundle.key";
    public static final String DATA_KEY = "com.zallanor.edu.receiver.audio.action.data.key";

    /** Playback stopped (the player released the audio). */
    public static final int ACTION_CODE_STOP = 0;
    /** A new audio was handed to the player; data: the AudioInfo. */
    public static final int ACTION_CODE_INIT = 1;
    /** Playback is running. */
    public static final int ACTION_CODE_PLAY = 2;
    /** Play position; data: the AudioInfo with playProgress in seconds. */
    public static final int ACTION_CODE_PLAYING = 3;
    /** The audio's details changed (e.g. its cover is loaded); data: the AudioInfo. */
    public static final int ACTION_CODE_CHANGED = 4;
    /** The audio is loading. */
    public static final int ACTION_CODE_LOADING = 5;
    /** Playback paused. */
    public static final int ACTION_CODE_PAUSE = 6;
    /** Buffering; data: the AudioInfo with the play position in seconds. */
    public static final int ACTION_CODE_BUFFERING = 7;
    /** Download task added; the download list reloads. */
    public static final int ACTION_CODE_DOWNLOAD_ADD = 27;
    /** Download task waiting; data: the DownloadTask. */
    public static final int ACTION_CODE_DOWNLOAD_WAIT = 28;
    /** Download task running; data: the DownloadTask. */
    public static final int ACTION_CODE_DOWNLOADING = 29;
    /** Download task paused; data: the DownloadTask. */
    public static final int ACTION_CODE_DOWNLOAD_PAUSE = 30;
    /** Download task cancelled; the download list reloads. */
    public static final int ACTION_CODE_DOWNLOAD_CANCEL = 31;
    /** Download finished; data: the DownloadTask. */
    public static final int ACTION_CODE_DOWNLOAD_FINISH = 32;
    /** Download failed; data: the DownloadTask. */
    public static final int ACTION_CODE_DOWNLOAD_ERROR = 33;
    /** The play speed changed (Constants.DEFAULT_SPEED holds it). */
    public static final int ACTION_CODE_SPEED = 41;

    private AudioActionListener listener;
    /**
     * Makes register and unregister idempotent. Registering twice would add a second filter entry
     * and call the listener twice per broadcast.
     */
    private boolean registered;

    public AudioActionReceiver() {
    }

    public void setActionListener(AudioActionListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (!registered) {
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(this, new IntentFilter(ACTION));
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents for other actions and broadcasts arriving before a listener is set are dropped.
        // A missing code arrives as -1, which no ACTION_CODE_* uses.
        if (listener != null && intent != null && ACTION.equals(intent.getAction())) {
            // LocalBroadcastManager delivers on the main thread, so the listener runs there. It
            // finds the payload under BUNDLE_KEY, then DATA_KEY.
            listener.onAudioAction(context, intent, intent.getIntExtra(CODE_KEY, -1));
        }
    }

    /**
     * Sends code with an optional payload to every registered AudioActionReceiver.
     */
    public static void sendAction(Context context, int code, Parcelable data) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(CODE_KEY, code);
        // With null data no bundle is attached, so listeners must allow BUNDLE_KEY to be absent.
        if (data != null) {
            Bundle bundle = new Bundle();
            // LocalBroadcastManager hands the same Intent to every receiver in-process without
            // marshalling. Without the copy, every listener and the sender would share one object.
            bundle.putParcelable(DATA_KEY, copyOf(data));
            intent.putExtra(BUNDLE_KEY, bundle);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * A copy made through a Parcel, as a system broadcast would deliver it, so a listener that
     * changes its payload does not change the sender's object.
     */
    static <T extends Parcelable> T copyOf(T data) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writes the class name ahead of the data, so the read below uses the runtime class's
            // CREATOR.
            parcel.writeParcelable(data, 0);
            // Rewinds to the start. Reading from the end position would find nothing.
            parcel.setDataPosition(0);
            @SuppressWarnings("unchecked")
            T copy = (T) parcel.readParcelable(data.getClass().getClassLoader());
            return copy;
        } finally {
            // Returns the parcel to the pool even when reading throws.
            parcel.recycle();
        }
    }

    /**
     * The audio's details changed (its cover has been loaded): code 4, so the media session can
     * show them.
     */
    public static void notifyAudioChanged(Context context, AudioInfo audioInfo) {
        sendAction(context, ACTION_CODE_CHANGED, audioInfo);
    }

    public interface AudioActionListener {
        void onAudioAction(Context context, Intent intent, int action);
    }
}
