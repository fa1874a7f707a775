package com.zallanor.edu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MyApp;

import java.util.UUID;
import java.util.regex.Pattern;

import app.player.PreferenceKeys;

/**
 * Device identity and description, the shared clock values, the phone-number check, the rounded
 * background factory and window dimming.
 */
public class DeviceUtils {

    /**
     * Server time in seconds as last answered by ApiUrls.TIMESTAMP_URL (ActWelcome); 0 until then.
     */
    public static long serverTimeStamp;

    /**
     * Current time in seconds. Starts at the device clock; TimerService moves it to the server
     * clock (serverTimeStamp) and advances it while it runs.
     */
    public static long timeSeconds = System.currentTimeMillis() / 1000L;

    /** Mainland mobile numbers: 11 digits starting with 13..19. */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /** The ANDROID_ID some old devices all share, so it identifies nothing. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private DeviceUtils() {
    }

    /**
     * A stable id for this installation: ANDROID_ID when the device has a usable one, otherwise a
     * random UUID. Kept in prefs under PreferenceKeys.DEVICE_ID_KEY, so it stays the same on later
     * calls.
     */
    public static String getDeviceId(Context context) {
        // A stored id wins. ANDROID_ID is read, or a UUID made, once, and the same value comes
        // back until the prefs are cleared.
        String deviceId = CacheUtils.getString(context, PreferenceKeys.DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String androidId = null;
        try {
            // A failed read is only logged. androidId stays null and the UUID branch below is
            // taken.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtils.log("DeviceUtils", "ANDROID_ID unavailable: " + e.getMessage());
        }
        if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
            // A random UUID without dashes gives 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        } else {
            deviceId = androidId;
        }
        // It is stored so the random UUID is not replaced by a new one on the next call.
        CacheUtils.putString(context, PreferenceKeys.DEVICE_ID_KEY, deviceId);
        return deviceId;
    }

    /**
     * A JSON description of the device for the device report: brand, manufacturer, model,
     * Android version, API level and the app version.
     */
    public static String getDeviceInfo(Context context) {
        // Passing true keeps the keys in insertion order in the JSON text.
        JSONObject info = new JSONObject(true);
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        try {
            // If the package info cannot be read, appVersion is left out of the JSON.
            info.put("appVersion", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            LogUtils.log("DeviceUtils", "no package info: " + e.getMessage());
        }
        return info.toJSONString();
    }

    public static boolean isValidPhone(String phone) {
        // Surrounding spaces are allowed by the trim. Anything else fails, for example 12 digits
        // or a number starting with 12.
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * A rounded rectangle background. Sizes are in pixels, colours are colour resources (0 =
     * none): fillColorRes fills it, or solidColor (an ARGB value) when fillColorRes is 0; a
     * strokeWidth outline is drawn in strokeColorRes, dashed when dashWidth is above 0.
     */
    public static Drawable createDrawable(int solidColor, int radius, int strokeWidth, int strokeColorRes,
                                          int fillColorRes, int dashWidth, int dashGap) {
        Context context = MyApp.getAppContext();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        // fillColorRes wins over solidColor. solidColor is a raw ARGB value, not a resource id.
        drawable.setColor(fillColorRes != 0 ? ContextCompat.getColor(context, fillColorRes) : solidColor);
        if (strokeWidth > 0) {
            // strokeColorRes 0 gives colour 0, a fully transparent outline. A dashWidth of 0 draws
            // a solid line.
            int strokeColor = strokeColorRes != 0 ? ContextCompat.getColor(context, strokeColorRes) : 0;
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
        return drawable;
    }

    /**
     * Dims (alpha below 1) or restores (1) the whole activity window, e.g. behind a popup.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha < 1f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed alpha and flags take effect only once the params are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
