package com.zallanor.edu.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView used as a small tappable icon: it dims to half opacity while pressed, so a touch is
 * visible even without a pressed-state drawable.
 */
public class CusTouchImageView extends AppCompatImageView {

    public CusTouchImageView(Context context) {
        super(context);
    }

    public CusTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha covers the whole view, background included, and is set back to 1 on every release
        // or cancel, overwriting any alpha set elsewhere.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
