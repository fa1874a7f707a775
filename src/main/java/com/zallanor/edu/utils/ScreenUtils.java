package com.zallanor.edu.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The default display; callers read getWidth()/getHeight() in pixels.
     */
    public static Display getDisplay(Context context) {
        // No null check: without a window service the next line throws.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
}
