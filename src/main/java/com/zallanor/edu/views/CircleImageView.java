/*
 * Draws a circular image view that can spin. onSizeChanged rebuilds a circle path that onDraw
 * clips the image to, and a single lazily built ObjectAnimator on the view's rotation drives the
 * spin. The animator is paused and resumed rather than restarted, and it is discarded when the
 * view leaves its window.
 */
package com.zallanor.edu.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round image (the playbar's cover art): the content is clipped to the largest centered circle.
 * startRotate() spins it like a record, one turn in 20 s; stopRotate() holds it at its current
 * angle and the next startRotate() carries on from there.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private ObjectAnimator rotateAnimator;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Centre and radius follow the current size; a 200 x 150 view gets a circle centred at
        // (100, 75) with radius 75, leaving the side strips clear.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so nothing drawn after this call is cut
        // to the circle.
        canvas.restoreToCount(save);
    }

    public void startRotate() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            rotateAnimator.setDuration(20000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        // Resuming a paused animator keeps the current angle, and an already running one is left
        // alone instead of jumping back to 0.
        if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        } else if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    public void stopRotate() {
        if (rotateAnimator != null && rotateAnimator.isStarted() && !rotateAnimator.isPaused()) {
            rotateAnimator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            // Nulled so that a startRotate after reattaching builds a fresh animator that begins
            // again at 0 degrees.
            rotateAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
