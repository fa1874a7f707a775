package com.zallanor.edu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zallanor.edu.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload.
 */
public class ImageUtils {

    /** Longest side, in pixels, of the bitmap decoded for compression. */
    private static final int MAX_SIDE = 1920;
    /**
     * Lowest JPEG quality tried; once reached, the loop halves the bitmap instead.
     */
    private static final int MIN_QUALITY = 10;

    private ImageUtils() {
    }

    /**
     * Whether file is a still image that can be decoded and re-encoded as JPEG (GIFs are not:
     * re-encoding would drop their animation).
     */
    public static boolean canCompress(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        return options.outMimeType == null || !options.outMimeType.toLowerCase().contains("gif");
    }

    /**
     * Writes a JPEG copy of the image at path that is at most maxBytes long (lowering the quality,
     * then the size, as needed) into the app's cache folder, and returns the copy's path.
     */
    public static String compressImage(String path, int maxBytes) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        // Power-of-two sample that brings the longest side down to MAX_SIDE or less, e.g. 4000 px:
        // 4000/2 = 2000 is still over 1920, 4000/4 = 1000, so sample is 4.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // New options: with the bounds-only flag still set, decodeFile would return no bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 90, 80 … 10 first; only then does each pass halve both sides; once a side
        // is 1 px the loop stops with whatever size it reached.
        while (out.size() > maxBytes) {
            if (quality > MIN_QUALITY) {
                quality -= 10;
            } else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                // The old bitmap is recycled as soon as the scaled copy exists, so only one is
                // held at a time.
                bitmap.recycle();
                bitmap = smaller;
            } else {
                break;
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(MyApp.getAppContext().getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // A timestamped name on every call: each call adds a new file, and none is deleted here.
        File target = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        // The stream is closed even when the write fails; a partly written file is left in place.
        try {
            out.writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return target.getAbsolutePath();
    }
}
