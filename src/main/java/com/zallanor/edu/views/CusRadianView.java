package com.zallanor.edu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Backdrop under the home title: a band whose bottom edge bows downward in a shallow arc, filled
 * with a left-to-right gradient between the two colours given to setColor (equal colours give a
 * flat fill). Nothing is drawn until setColor is called.
 */
public class CusRadianView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int startColor;
    private int endColor;
    /**
     * Needed because every int is a valid colour, so the colour fields cannot mark "not set yet".
     */
    private boolean hasColor;

    public CusRadianView(Context context) {
        super(context);
    }

    public CusRadianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRadianView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.hasColor = true;
        // Before layout the width is 0 and no shader is made; onSizeChanged makes it once the size
        // is known.
        updateShader(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The straight sides end a quarter of the height above the bottom; the arc's lowest point
        // touches the bottom edge at the middle.
        float arc = h / 4f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h - arc);
        // The curve's lowest point lies halfway between the ends and the control point: with h =
        // 80, arc is 20, the sides end at 60, the control sits at 100 and the curve bottoms out at
        // 80.
        path.quadTo(w / 2f, h + arc, 0, h - arc);
        path.close();
        updateShader(w);
    }

    private void updateShader(int width) {
        if (hasColor && width > 0) {
            paint.setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasColor) {
            canvas.drawPath(path, paint);
        }
    }
}
