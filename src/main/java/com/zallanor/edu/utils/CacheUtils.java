/*
 * Stores primitive settings in one private SharedPreferences file named by Constants.PREFS_NAME,
 * and measures or empties the app's cache directories. Each put method writes with commit(), so it
 * blocks until the value is on disk, and the next get from any method sees it. Getters fall back
 * to false, an empty string or 0 unless the caller passes a default. clearAllCache walks several
 * storage directories through deleteRecursive and checks the external storage state before
 * touching the external cache.
 */
package com.zallanor.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;


public class CacheUtils {


    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * A missing key reads as false. The result is boxed from the primitive lookup, so it is never
     * null.
     */
    public static Boolean getBoolean(Context ctx, String key) {
        return getBooleanWithDefault(ctx, key, false);
    }

    public static Boolean getBooleanWithDefault(Context ctx, String key, boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }


    /**
     * An absent key gives an empty string rather than null.
     */
    public static String getString(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }


    public static void putString(Context ctx, String key, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }


    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }


    /**
     * A missing key reads as 0, the same as a stored 0, so callers cannot tell the two apart.
     */
    public static Integer getInt(Context ctx, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static void putFloat(Context ctx, String key, float value) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context ctx, String key, float defaultV) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultV);
    }
    public static void putLong2(Context ctx, String key, long value) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public static long getLong2(Context ctx, String key, long defaultV) {
        SharedPreferences sp = ctx.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultV);
    }

    public static void clearCache(Context ctx) {
        clearAllCache(ctx);
    }

    /**
     * Adds the external cache only when external storage is mounted. The image and download
     * directories that clearAllCache removes are not counted here.
     */
    public static long getCacheSize(Context ctx) throws Exception {
        long size = app.util.FileUtils.getFolderSize(ctx.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += app.util.FileUtils.getFolderSize(ctx.getExternalCacheDir());
        }
        return size;
    }

    /**
     * Removes each directory itself along with its contents, not just the files inside, so code
     * that expects these folders must recreate them. A null directory, such as one from
     * getExternalFilesDir when storage is unavailable, is skipped by deleteRecursive.
     */
    public static void clearAllCache(Context context) {
        deleteRecursive(context.getCacheDir());
        deleteRecursive(FileUtils.getImageDir(context));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
        deleteRecursive(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
    }

    /**
     * Works depth-first, deleting children before their parent, because File.delete only removes
     * empty directories. Returns false as soon as one entry fails and leaves the rest in place. A
     * null argument returns true.
     */
    private static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A null dir (no external storage) has nothing to delete.
        return dir == null || dir.delete();
    }
}
