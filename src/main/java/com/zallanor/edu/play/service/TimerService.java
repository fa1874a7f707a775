package com.zallanor.edu.play.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.LogUtils;

/**
 * Keeps the app's clock on the server's time. ActWelcome starts it once TIMESTAMP_URL has answered
 * (DeviceUtils.serverTimeStamp, seconds); from then on DeviceUtils.timeSeconds is that time plus
 * the time elapsed since, advanced every second, so time-limited state (e.g. the VIP date) is not
 * measured by a device clock the user can change. MainActivity1 stops it when it is destroyed.
 */
public class TimerService extends Service {
    private static final String TAG = "TimerService";
    private static final long TICK = 1000;

    private Handler handler;
    /** Server time (seconds) at baseElapsed. */
    private long baseSeconds;
    /** SystemClock.elapsedRealtime() when baseSeconds was taken. */
    private long baseElapsed;
    private long baseServerStamp;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting through deep sleep and does not move when the user
            // changes the device clock. The division drops partial seconds: 2,999 ms since the
            // base adds 2.
            DeviceUtils.timeSeconds = baseSeconds + (SystemClock.elapsedRealtime() - baseElapsed) / 1000;
            // The tick re-posts itself, so the clock advances once a second until onDestroy
            // removes it.
            handler.postDelayed(this, TICK);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        // The base is taken before the first tick, so the first tick already counts from the
        // current server time.
        rebase();
        handler.post(tick);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A newer server time (a later TIMESTAMP_URL answer) replaces the base.
        if (DeviceUtils.serverTimeStamp > 0 && DeviceUtils.serverTimeStamp != baseServerStamp) {
            rebase();
        }
        // The system does not recreate the service after killing it. It runs again only when
        // something starts it.
        return START_NOT_STICKY;
    }

    private void rebase() {
        baseServerStamp = DeviceUtils.serverTimeStamp;
        // Before any TIMESTAMP_URL answer, serverTimeStamp is 0 and the device clock is used
        // instead. A later onStartCommand with a real stamp replaces it.
        baseSeconds = baseServerStamp > 0 ? baseServerStamp : System.currentTimeMillis() / 1000L;
        baseElapsed = SystemClock.elapsedRealtime();
        DeviceUtils.timeSeconds = baseSeconds;
        LogUtils.log(TAG, "clock set to " + baseSeconds);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Without this the tick would keep re-posting itself on the main looper after the service
        // is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
