package com.zallanor.edu.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the image (course covers, applied after
 * CenterCrop). The corner radius is DEFAULT_RADIUS_DP, turned into pixels with the context's
 * display density.
 */
public class ContextBitmapTransform extends BitmapTransformation {

    public static final int DEFAULT_RADIUS_DP = 4;

    private final float radius;

    public ContextBitmapTransform(Context context) {
        super(context);
        Resources resources = context.getResources();
        // The radius is in pixels. For example, 4 dp at density 3.0 gives 12 px.
        this.radius = DEFAULT_RADIUS_DP * resources.getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The output keeps the source's size. Nothing is cropped here; only the corners are cut.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The rectangle matches the source, so the shader paints the image 1:1 and only the four
        // corners fall outside.
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id so Glide's cache keeps different radii apart.
        return getClass().getName() + radius;
    }
}
