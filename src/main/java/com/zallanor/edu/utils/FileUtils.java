package com.zallanor.edu.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.player.StoragePaths;

/**
 * The app's file folders and file helpers. Every folder lives under one root,
 * getExternalFilesDir(Constants.FILES_DIR_NAME) (the app's own folder in internal storage when
 * there is no external storage); a file category picks the folder under it.
 */
public class FileUtils {

    /** Downloaded update packages (AppVersionManager). */
    public static final int CATEGORY_APK = 4;
    /** Crash logs; the same folder as AppHelper.getLogDir(). */
    public static final int CATEGORY_LOG = 5;
    /** Splash-ad material (ActWelcome / DownLoadManager), named by its crc32. */
    public static final int CATEGORY_MATERIAL = 7;

    private static final String LOG_DIR = "log";
    private static final String MATERIAL_DIR = "material";

    private static final String[] COMPRESSED_EXTENSIONS = {"zip", "rar", "7z", "gz", "tgz", "tar", "bz2"};

    private FileUtils() {
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The root folder of the app's files (created when missing).
     */
    public static File getRootDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable. Files then go to
        // the same-named folder in internal storage.
        File root = context.getExternalFilesDir(Constants.FILES_DIR_NAME);
        if (root == null) {
            root = new File(context.getFilesDir(), Constants.FILES_DIR_NAME);
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    /**
     * The folder of a file category (created when missing). An unknown category throws
     * IllegalArgumentException.
     */
    public static File getCategoryDir(Context context, int category) {
        String name;
        switch (category) {
            case CATEGORY_APK:
                name = StoragePaths.TEMP_DIR;
                break;
            case CATEGORY_LOG:
                name = LOG_DIR;
                break;
            case CATEGORY_MATERIAL:
                name = MATERIAL_DIR;
                break;
            default:
                // Only 4, 5 and 7 are categories. Any other value, including the gaps, throws.
                throw new IllegalArgumentException("unknown file category " + category);
        }
        File dir = new File(getRootDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file called name in the category's folder (whether or not it exists yet), or null when
     * no name is given.
     */
    public static File getCategoryFileIfNamed(Context context, int category, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(getCategoryDir(context, category), name);
    }

    /**
     * The image folder (created when missing); CacheUtils clears it with the cache.
     */
    public static File getImageDir(Context context) {
        File dir = new File(getRootDir(context), StoragePaths.IMAGE_SUBPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Deletes the entries of dir that filter accepts (folders with their contents).
     */
    public static void clearDirectory(String dir, FilenameFilter filter) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        // listFiles returns null when dir is missing or not a folder, or on an I/O error. In those
        // cases nothing is deleted.
        File[] files = new File(dir).listFiles(filter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * A file or folder with everything in it.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // True only if the deletion reports success and the path is really gone afterwards.
        return app.util.FileUtils.deleteFile(file.getAbsolutePath(), true) && !file.exists();
    }

    /**
     * "crash-2019-01-02.log" gives "crash-2019-01-02"; a path gives its last name part.
     */
    public static String getFileNameWithoutExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        return app.util.FileUtils.getFileNameWithoutExtension(new File(fileName));
    }

    /**
     * Today plus days (negative for past days), as yyyy-MM-dd.
     */
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // The add rolls over months and years, so 31 December plus 1 gives 1 January. Locale.US
        // keeps ASCII digits whatever the device locale.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Whether a path or URL names an archive (zip, rar, 7z, gz, tgz, tar, bz2), by its extension.
     */
    public static boolean isCompressedFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int cut = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        if (query >= 0) {
            cut = query;
        }
        if (fragment >= 0 && fragment < cut) {
            cut = fragment;
        }
        String name = path.substring(0, cut);
        // Only the last path segment counts, so a dot in a folder name is not read as an
        // extension.
        name = name.substring(name.lastIndexOf('/') + 1);
        String extension = app.util.FileUtils.getExtensionFromName(name);
        for (String compressed : COMPRESSED_EXTENSIONS) {
            if (compressed.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Size of a file in bytes (0 when it does not exist).
     */
    public static long getFileSizeBytes(File file) {
        // Folders and missing files both give 0.
        return file != null && file.isFile() ? file.length() : 0L;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it; null when it cannot be read.
     */
    public static String readString(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole stream is held in memory before conversion, so it suits small text only.
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once at the end, so a multi-byte character split across reads
            // is still decoded whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.log("FileUtils", "readString failed: " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on success and on failure alike; an error while closing is
            // ignored.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
