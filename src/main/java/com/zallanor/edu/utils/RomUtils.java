package com.zallanor.edu.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which ROM the device runs, for StatusBarUtil's dark status-bar icons.
 */
public class RomUtils {

    /** Not one of the ROMs below, or older than Android 6.0. */
    public static final int ROM_OTHER = 0;
    /** Xiaomi MIUI: dark icons through MiuiWindowManager's extra flags. */
    public static final int ROM_MIUI = 1;
    /** Meizu Flyme: dark icons through WindowManager.LayoutParams.meizuFlags. */
    public static final int ROM_FLYME = 2;
    /** Any other ROM on Android 6.0+: the standard SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. */
    public static final int ROM_ANDROID_M = 3;

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_FLYME_ICON = "persist.sys.use.flyme.icon";
    private static final String KEY_FLYME_PUBLISHED = "ro.flyme.published";

    private RomUtils() {
    }

    /**
     * Order matters: MIUI and Flyme are checked before the 6.0 test, so those ROMs keep their own
     * flags on 6.0+; a device with the MIUI property is never reported as Flyme.
     */
    public static int getRomType() {
        if (isMiui()) {
            return ROM_MIUI;
        }
        if (isFlyme()) {
            return ROM_FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ROM_ANDROID_M;
        }
        return ROM_OTHER;
    }

    /**
     * Whether the standard light-status-bar flag works: any ROM on Android 6.0+, except MIUI
     * before V9, which only honours its own flag.
     */
    public static boolean supportsSystemDarkMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (isMiui()) {
            // E.g. "V10" gives 10 and uses the standard flag; "V8" gives 8 and needs MIUI's own.
            return getMiuiVersion() >= 9;
        }
        return true;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    public static boolean isFlyme() {
        if (!TextUtils.isEmpty(getSystemProperty(KEY_FLYME_ICON))
                || !TextUtils.isEmpty(getSystemProperty(KEY_FLYME_PUBLISHED))) {
            return true;
        }
        String display = Build.DISPLAY;
        // Fallback when neither Flyme property is set: the build display string.
        return display != null && display.toLowerCase().contains("flyme");
    }

    /**
     * The MIUI major version from "V9", "V10"...; 0 when it cannot be read.
     */
    private static int getMiuiVersion() {
        String name = getSystemProperty(KEY_MIUI_VERSION_NAME);
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // All digits are kept, so "V12.5" reads as 125; only the comparison with 9 uses the
        // result.
        String digits = name.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A system property through the hidden android.os.SystemProperties; "" when absent or
     * unreadable.
     */
    private static String getSystemProperty(String key) {
        try {
            // Reached by reflection because the class is not in the public SDK; the "" default
            // makes a missing key read the same as a failed lookup.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
