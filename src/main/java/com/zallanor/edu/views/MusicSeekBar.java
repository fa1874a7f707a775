package com.zallanor.edu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * The player's progress bar. It reports drags and progress changes to one OnMusicListener, and
 * while the user drags the thumb it draws the listener's getTimeText() just above the thumb, so
 * the target time is visible before the finger is lifted.
 */
public class MusicSeekBar extends SeekBar {

    private OnMusicListener onMusicListener;
    private boolean tracking;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicSeekBar(Context context) {
        super(context);
        init();
    }

    public MusicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        // Holds the bar's only listener slot through super; a later setOnSeekBarChangeListener
        // call would replace it, silencing OnMusicListener and the drag label.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onMusicListener != null) {
                    // Called for every change, from a drag or from code alike; fromUser is not
                    // passed on.
                    onMusicListener.onProgressChanged(MusicSeekBar.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label appears only while this is set; invalidate shows or clears it at once.
                tracking = true;
                if (onMusicListener != null) {
                    onMusicListener.onTrackingTouchStart(MusicSeekBar.this);
                }
                invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (onMusicListener != null) {
                    onMusicListener.onTrackingTouchFinish(MusicSeekBar.this);
                }
                invalidate();
            }
        });
    }

    public void setOnMusicListener(OnMusicListener onMusicListener) {
        this.onMusicListener = onMusicListener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tracking && onMusicListener != null) {
            // Asked on every redraw during a drag, so it is expected to reflect the current
            // progress.
            String text = onMusicListener.getTimeText();
            Drawable thumb = getThumb();
            if (text != null && thumb != null) {
                // Thumb bounds are relative to the padded track, which starts at paddingLeft.
                float x = getPaddingLeft() - getThumbOffset() + thumb.getBounds().exactCenterX();
                // Baseline 4 px above the thumb's top, but never higher than the text's ascent, so
                // the label is not cut off at the top: an ascent of −11 keeps y at least 11.
                float y = Math.max(-textPaint.ascent(), thumb.getBounds().top + getPaddingTop() - 4);
                canvas.drawText(text, x, y, textPaint);
            }
        }
    }

    public interface OnMusicListener {
        void onTrackingTouchStart(MusicSeekBar musicSeekBar);

        void onTrackingTouchFinish(MusicSeekBar musicSeekBar);

        /**
         * The text shown above the thumb while dragging, e.g. the time at the thumb's position.
         */
        String getTimeText();

        void onProgressChanged(MusicSeekBar musicSeekBar);
    }
}
