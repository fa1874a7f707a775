package com.zallanor.edu.play.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zallanor.edu.play.entity.TimerInfo;

/**
 * In-app broadcasts for messages and the sleep timer, plus the system's screen-off broadcast.
 * Codes (third argument of onSystemAction): 0 a message to show (a String under DATA_KEY in the
 * bundle BUNDLE_KEY), 1 the sleep timer was set (the TimerInfo, absent when the timer was
 * cancelled), 2 one timer tick (the TimerInfo with the time left), 3 the screen went off.
 */
public class SystemActionReceiver extends BroadcastReceiver {

    /**
     * These strings are shared by every sender and listener; changing one stops delivery without
     * any error.
     */
    public static final String ACTION = "com.zlm.hp.receiver.system.action";
    public static final String CODE_KEY = "com.zlm.hp.receiver.system.action.code.key";
    public static final String BUNDLE_KEY = "com.zlm.hp.receiver.system.action.bundle.key";
    public static final String DATA_KEY = "com.zlm.hp.receiver.system.action.data.key";

    public static final int ACTION_CODE_MESSAGE = 0;
    public static final int ACTION_CODE_TIMER_SET = 1;
    public static final int ACTION_CODE_TIMER_TICK = 2;
    public static final int ACTION_CODE_SCREEN_OFF = 3;

    private SystemActionListener listener;
    private boolean registered;

    public SystemActionReceiver() {
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and with none set every
     * broadcast is dropped.
     */
    public void setActionListener(SystemActionListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // The in-app codes go through LocalBroadcastManager and stay in the process; screen-off
        // comes from the system, hence a second registration of the same receiver.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(this, new IntentFilter(ACTION));
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later want the export flag; the system's screen-off broadcast still
            // reaches a receiver that is not exported.
            appContext.registerReceiver(this, screenFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(this, screenFilter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        Context appContext = context.getApplicationContext();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
        // Throws IllegalArgumentException when the system registration is already gone; the flag
        // is cleared either way.
        try {
            appContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered with the system
        }
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onSystemAction(context, intent, ACTION_CODE_SCREEN_OFF);
        } else if (ACTION.equals(intent.getAction())) {
            // A broadcast without a code reaches the listener as -1.
            listener.onSystemAction(context, intent, intent.getIntExtra(CODE_KEY, -1));
        }
    }

    /**
     * Shows text through the registered listeners (code 0).
     */
    public static void notifyMessage(Context context, String text) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(CODE_KEY, ACTION_CODE_MESSAGE);
        Bundle bundle = new Bundle();
        bundle.putString(DATA_KEY, text);
        intent.putExtra(BUNDLE_KEY, bundle);
        // LocalBroadcastManager delivers later on the main thread, not inside this call.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Starts the sleep timer with timerInfo (curTime = time left in ms), or cancels it with null
     * (code 1; the listener restarts its countdown from this).
     */
    public static void setTimer(Context context, TimerInfo timerInfo) {
        sendTimer(context, ACTION_CODE_TIMER_SET, timerInfo);
    }

    /**
     * One tick of the running sleep timer (code 2) with the time left.
     */
    public static void notifyTimerTick(Context context, TimerInfo timerInfo) {
        sendTimer(context, ACTION_CODE_TIMER_TICK, timerInfo);
    }

    private static void sendTimer(Context context, int code, TimerInfo timerInfo) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(CODE_KEY, code);
        // The bundle is always present so listeners can read it; it holds no TimerInfo when the
        // timer is cancelled.
        Bundle bundle = new Bundle();
        if (timerInfo != null) {
            bundle.putParcelable(DATA_KEY, AudioActionReceiver.copyOf(timerInfo));
        }
        intent.putExtra(BUNDLE_KEY, bundle);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public interface SystemActionListener {
        void onSystemAction(Context context, Intent intent, int action);
    }
}
