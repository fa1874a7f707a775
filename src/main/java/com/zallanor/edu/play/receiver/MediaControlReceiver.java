package com.zallanor.edu.play.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.media.PlayerController;

/**
 * Pauses the player for things around it (Lollipop and later, where the media buttons reach the
 * player through the service's media session): a call rings or is taken, or the headphones are
 * unplugged. Playback paused by a call resumes when the call ends.
 */
public class MediaControlReceiver extends BroadcastReceiver {

    protected final Context context;
    private boolean registered;
    /** Set when a call paused playback, so only that pause is undone when the call ends. */
    private boolean pausedByCall;

    public MediaControlReceiver(Context context) {
        // Keeps the application context, falling back to the given one when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        return filter;
    }

    public void register(Context context) {
        // Repeated calls are ignored so each broadcast is not delivered twice.
        if (registered) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(this, createFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(this, createFilter());
        }
        registered = true;
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver the system no longer
        // holds; the flag is cleared either way.
        try {
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // already gone
        }
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        PlayerController controller = PlayerController.getInstance(this.context);
        String action = intent.getAction();
        // Does not set pausedByCall, so plugging the headphones back in does not resume playback.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            if (controller.isPlaying()) {
                controller.pause();
            }
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // After ringing then off-hook, the second event finds the player already paused and
            // pausedByCall stays set.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                    || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                if (controller.isPlaying()) {
                    pausedByCall = true;
                    controller.pause();
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                // A pause made before the call leaves this false, so the call ending does not
                // start playback.
                if (pausedByCall) {
                    pausedByCall = false;
                    controller.play();
                }
            }
        }
    }
}
