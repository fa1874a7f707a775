package com.zallanor.edu.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Starts and stops a service of this app. serviceName is the service's fully qualified class name;
 * startService uses it to ask the system whether the service is already running, so a running
 * service is not started a second time.
 */
public class ServiceUtils {

    private ServiceUtils() {
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || serviceName == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry the system will give; on Android 8.0+ the list
        // holds only this app's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Only the class name is compared, so serviceName must be the exact fully qualified
            // name.
            if (info.service != null && serviceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void startService(Context context, Class<?> serviceClass, String serviceName) {
        if (isServiceRunning(context, serviceName)) {
            LogUtils.log("ServiceUtils", serviceName + " already running");
            return;
        }
        // If the service starts between the check and this call, startService only delivers
        // another onStartCommand to it.
        context.startService(new Intent(context, serviceClass));
    }

    /**
     * Stops the service; returns whether it was running. Asking a stopped service to stop does
     * nothing, so this needs no running check.
     */
    public static boolean stop(Context context, Class<?> serviceClass, String serviceName) {
        boolean stopped = context.stopService(new Intent(context, serviceClass));
        // serviceName is used only in this log line.
        LogUtils.log("ServiceUtils", serviceName + (stopped ? " stopped" : " was not running"));
        return stopped;
    }
}
