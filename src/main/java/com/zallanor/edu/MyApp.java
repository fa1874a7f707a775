package com.zallanor.edu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.ShanyanLoginManager;
import com.zallanor.edu.utils.downloadutils.DownLoadServiceMaterial;

/**
 * The application. It keeps the application context for code that has no Context at hand
 * (toasts, CacheUtils) and the id of the signed-in user.
 */
public class MyApp extends Application {

    /**
     * Set once in onCreate; the application context lives as long as the process, so keeping it
     * statically holds no activity.
     */
    private static Context appContext;

    /**
     * accUserId of the signed-in user, or null while logged out. ActWelcome restores it from the
     * cache at start; the password, third-party and one-tap logins set it.
     */
    public static String userId;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Started on every process start, before any screen opens.
        startService(new Intent(this, DownLoadServiceMaterial.class));
        // The one-key login SDK is started once, with the application, before MainBaseFragment
        // asks it for a login. No vendor app id or key exists in this app, so both are empty; the
        // SDK then answers each login with its code for that (1016) and the password login opens.
        ShanyanLoginManager.getInstance().initSdk(appContext, "", "");
    }

    /** The application context; null only before onCreate has run. */
    public static Context getAppContext() {
        return appContext;
    }
}
