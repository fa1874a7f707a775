package com.zallanor.edu.utils.floatutil;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Floating play button over the main screen. It can be dragged anywhere inside its parent; a tap
 * that does not move it past the touch slop is a click and goes to the PlayImageClickListener.
 * reset() puts it back where the layout placed it.
 */
public class PlayImageView extends AppCompatImageView {

    private PlayImageClickListener onIvClickListener;
    private final int touchSlop;
    /**
     * Raw screen coordinates, not view-relative ones, because the view itself moves under the
     * finger while dragging.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Translation at the down event; each move sets the translation from it plus the finger's
     * offset.
     */
    private float downTranslationX;
    private float downTranslationY;
    private boolean dragging;

    public PlayImageView(Context context) {
        this(context, null);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable so the base onTouchEvent accepts the down event and the rest of the gesture is
        // delivered here.
        setClickable(true);
    }

    public void setOnIvClickListener(PlayImageClickListener onIvClickListener) {
        this.onIvClickListener = onIvClickListener;
    }

    /**
     * Moves the button back to its layout position and ends any drag in progress.
     */
    public void reset() {
        dragging = false;
        clearAnimation();
        setTranslationX(0);
        setTranslationY(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                // Falls through to the base view so press state and click detection start as
                // usual.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // A drag is not a press: the base view gets a cancel, so it drops the pressed
                    // state and no click follows.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    moveTo(downTranslationX + dx, downTranslationY + dy);
                    // Moves during a drag are consumed and never reach the base view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // A drag's up is consumed; the base view was already cancelled, so it would
                    // not click anyway.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the whole button inside its parent.
     */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // Bounds in translation terms, e.g. a view laid out at left 900, right 1040 in a 1080
            // px parent may move from -900 to +40.
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    @Override
    public boolean performClick() {
        // super runs first so any OnClickListener and the accessibility click event still happen;
        // a set listener makes the click count as handled.
        boolean handled = super.performClick();
        if (onIvClickListener != null) {
            onIvClickListener.onPlayImageClick();
            return true;
        }
        return handled;
    }

    public interface PlayImageClickListener {
        void onPlayImageClick();
    }
}
