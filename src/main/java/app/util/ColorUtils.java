/*
 * Builds ARGB color ints by replacing the alpha of a parsed or given color while keeping its red,
 * green and blue bytes.
 */
package app.util;

import android.graphics.Color;

/**
 * Description :颜色辅助工具类
 */

public class ColorUtils {

    /**
     * For example, "#80FF0000" with alpha 255 yields 0xFFFF0000, because the parsed alpha is
     * discarded.
     */
    public static int parserColor(String color, int alpha) {
        int c = Color.parseColor(color);
        return Color.argb(alpha, (c & 0xff0000) >> 16, (c & 0xff00) >> 8, c & 0xff);
    }

    public static int withAlpha(int color, int alpha) {
        return Color.argb(alpha, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff);
    }

    public static int toOpaqueArgb(int color) {
        return Color.argb(0xff, (color & 0xff0000) >> 16, (color & 0xff00) >> 8, color & 0xff);
    }

    public static int toColorInt(String colorStr) {
        return Color.parseColor(colorStr);
    }

}
