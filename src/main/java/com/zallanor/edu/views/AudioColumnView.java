package com.zallanor.edu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * "Now playing" marker of the play list: a few vertical bars that rise and fall like a level
 * meter once start() is called. Hiding the view (setVisibility GONE or INVISIBLE) stops them;
 * while the view is detached from its window they pause and carry on when it is attached again.
 */
public class AudioColumnView extends View {

    private static final int COLUMN_COUNT = 4;
    /**
     * Milliseconds between frames; 150 ms gives just under seven new sets of levels a second.
     */
    private static final long FRAME_DELAY = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Each bar's height as a fraction of the view's height.
     */
    private final float[] levels = new float[COLUMN_COUNT];
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Hiding the view clears running, so a frame that still gets to run ends the chain
            // here instead of posting the next one.
            if (!running) {
                return;
            }
            nextLevels();
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public AudioColumnView(Context context) {
        super(context);
        init();
    }

    public AudioColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#FF7A00"));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            // Starting heights are 0.3, 0.45, 0.6 and 0.75, a rising staircase shown until the
            // first frame.
            levels[i] = 0.3f + 0.15f * i;
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Clears any frame still queued, so at most one chain of frames runs.
        removeCallbacks(frame);
        // Before the view is attached the frame waits in the view's queue until it is.
        post(frame);
    }

    private void nextLevels() {
        for (int i = 0; i < COLUMN_COUNT; i++) {
            // Range 0.2 to 1.0, so a bar never drops below a fifth of the height.
            levels[i] = 0.2f + 0.8f * random.nextFloat();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own visibility counts; a hidden parent does not stop the bars.
        if (changedView == this && visibility != VISIBLE) {
            running = false;
            removeCallbacks(frame);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching only drops the queued frame and leaves running set, so the chain restarts
        // here.
        if (running) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and gaps share the width equally: 4 bars and 3 gaps give 7 slots.
        float slot = width / (float) (COLUMN_COUNT * 2 - 1);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            float barLeft = left + i * 2 * slot;
            // Bars grow up from the bottom: with height 40 and level 0.25 the top is 30 below the
            // top padding.
            float barTop = top + height * (1 - levels[i]);
            canvas.drawRect(barLeft, barTop, barLeft + slot, top + height, paint);
        }
    }
}
