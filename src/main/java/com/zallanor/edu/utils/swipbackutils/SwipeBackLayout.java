package com.zallanor.edu.utils.swipbackutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame around a page that lets the user drag the page sideways from a screen edge to leave it.
 * A drag has to start within EDGE_SIZE_DP of an edge allowed by the edge orientation and move
 * away from that edge. Let go past a third of the width, or flung outwards, the page slides out
 * and the listener is asked to leave; otherwise (or when the listener declines) it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Edge orientations, as LoadStateHolder.applySwipeEdge passes them. 3 is both edges. */
    public static final int EDGE_NONE = 0;
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    /**
     * Both bits set, so edgeAt tests each edge on its own.
     */
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT;

    private static final int EDGE_SIZE_DP = 20;
    /**
     * A drag past a third of the width leaves, e.g. more than 360 px on a 1080 px wide layout.
     */
    private static final float LEAVE_FRACTION = 1f / 3;
    private static final long SETTLE_MS = 200;

    public interface OnSwipeBackListener {
        /**
         * The page was swiped out. Returns true if the page is leaving; false slides it back.
         */
        boolean onSwipeBack();
    }

    private int edgeOrientation = EDGE_LEFT;
    private boolean swipeBackEnabled = true;
    private OnSwipeBackListener listener;

    private final int edgeSize;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY;
    /** EDGE_LEFT or EDGE_RIGHT while a touch that began on that edge is followed. */
    private int trackingEdge = EDGE_NONE;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp in pixels, rounded: at density 3 that is 60 px.
        edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setEdgeOrientation(int orientation) {
        // Bits other than left and right are dropped.
        edgeOrientation = orientation & EDGE_ALL;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    private boolean canSwipe() {
        return swipeBackEnabled && edgeOrientation != EDGE_NONE && getChildCount() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag already under way is followed to its end even if swiping was turned off
        // meanwhile.
        if (!canSwipe() && !dragging) {
            return super.onInterceptTouchEvent(ev);
        }
        trackTouch(ev);
        // Intercepts only once a drag starts, so taps and vertical scrolls still reach the
        // children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe() && !dragging) {
            return super.onTouchEvent(ev);
        }
        // A touch no child took that began on an edge is kept, so its moves arrive here.
        boolean keep = ev.getActionMasked() != MotionEvent.ACTION_DOWN || edgeAt(ev.getX()) != EDGE_NONE;
        trackTouch(ev);
        return keep || super.onTouchEvent(ev);
    }

    private void trackTouch(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The edge is fixed at down; later moves test only direction and distance.
                trackingEdge = edgeAt(downX);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && trackingEdge != EDGE_NONE) {
                    float outward = trackingEdge == EDGE_LEFT ? dx : -dx;
                    // Starts only when the move is outward past the slop and more horizontal than
                    // vertical.
                    if (outward > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        if (getParent() != null) {
                            // From here ancestors can no longer intercept the rest of this
                            // gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (dragging) {
                    // Only the first child moves; it is the page that attachToSwipeBack wrapped.
                    getChildAt(0).setTranslationX(clamp(dx));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, the same unit as minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    // Offset is taken from the up event itself, which may lie past the last move.
                    release(clamp(ev.getX() - downX), velocityTracker.getXVelocity());
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag always slides back and never leaves.
                    settle(0, null);
                }
                endTouch();
                break;
        }
    }

    /**
     * Runs for up and cancel; the tracker is recycled, so the next down obtains a new one.
     */
    private void endTouch() {
        trackingEdge = EDGE_NONE;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** The edge band x lies in, among the allowed edges. */
    private int edgeAt(float x) {
        if ((edgeOrientation & EDGE_LEFT) != 0 && x <= edgeSize) {
            return EDGE_LEFT;
        }
        // When both edges are allowed and the layout is narrower than two bands, the left edge
        // wins.
        if ((edgeOrientation & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        return EDGE_NONE;
    }

    /** Keeps the page between its place and fully out on the side the drag moves towards. */
    private float clamp(float dx) {
        // Outward only: a left-edge drag stays in 0..width, a right-edge one in -width..0; e.g. dx
        // -50 on a left-edge drag gives 0.
        return trackingEdge == EDGE_LEFT ? Math.max(0, Math.min(dx, getWidth()))
                : Math.min(0, Math.max(dx, -getWidth()));
    }

    private void release(float offset, float velocityX) {
        // A fling counts only above the minimum speed and in the direction of the offset; a fling
        // back towards the start, or any fling at offset 0, does not.
        boolean outwardFling = offset != 0 && Math.signum(velocityX) == Math.signum(offset)
                && Math.abs(velocityX) > minFlingVelocity;
        // Without a listener the page always slides back.
        if (listener != null && (Math.abs(offset) > getWidth() * LEAVE_FRACTION || outwardFling)) {
            // The page slides fully out first; the listener is asked only when that animation
            // ends.
            settle(offset > 0 ? getWidth() : -getWidth(), new Runnable() {
                @Override
                public void run() {
                    if (!listener.onSwipeBack()) {
                        // Declined: the page slides back from the out position.
                        settle(0, null);
                    }
                }
            });
        } else {
            settle(0, null);
        }
    }

    private void settle(float translationX, Runnable endAction) {
        View content = getChildAt(0);
        // No child: nothing is animated and the end action never runs.
        if (content == null) {
            return;
        }
        // Fixed 200 ms whatever the remaining distance.
        ViewPropertyAnimator animator = content.animate().translationX(translationX).setDuration(SETTLE_MS);
        if (endAction != null) {
            animator.withEndAction(endAction);
        }
    }
}
