/*
 * Stand-in for com.cjj.MaterialRefreshLayout of the "MaterialRefreshLayout" library, which no
 * registry serves. A FrameLayout around one content view (list, scroll view ...). A vertical drag
 * that the content can't follow any further (down at the top, or up at the bottom when load-more
 * is on) moves the content and, released past a threshold, shows a spinner and calls the
 * MaterialRefreshListener; finishRefresh / finishRefreshLoadMore put the content back.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    /** How far (dp) the content must be pulled to start a refresh or load; it rests there while busy. */
    private static final int TRIGGER_DP = 56;
    /** The furthest (dp) the content follows the finger. */
    private static final int MAX_PULL_DP = 120;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = -1;

    private final int touchSlop;
    private final int triggerDistance;
    private final int maxPull;
    private final ProgressBar header;
    private final ProgressBar footer;

    private MaterialRefreshListener refreshListener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private float downX;
    private float downY;
    private int dragDirection = DRAG_NONE;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only FrameLayout reads attrs here; the library's own XML attributes, such as its load-more
     * switch, have no effect, so only setLoadMore turns load-more on.
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(TRIGGER_DP * density);
        maxPull = Math.round(MAX_PULL_DP * density);
        int spinnerSize = Math.round(32 * density);
        int spinnerMargin = (triggerDistance - spinnerSize) / 2;

        // A plain ProgressBar stands for the library's material spinner; no wave or progress
        // colours are drawn.
        header = new ProgressBar(context);
        LayoutParams headerParams = new LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerParams.topMargin = spinnerMargin;
        header.setVisibility(GONE);
        addView(header, headerParams);

        footer = new ProgressBar(context);
        LayoutParams footerParams = new LayoutParams(spinnerSize, spinnerSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerParams.bottomMargin = spinnerMargin;
        footer.setVisibility(GONE);
        addView(footer, footerParams);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Whether a pull up at the bottom loads more (off until turned on). */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Ends a refresh: hides the top spinner and moves the content back. */
    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
        View content = getContent();
        if (content != null && !loadingMore && content.getTranslationY() > 0) {
            settle(content, 0);
        }
    }

    /** Ends a load-more: hides the bottom spinner and moves the content back. */
    public void finishRefreshLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
        View content = getContent();
        if (content != null && !refreshing && content.getTranslationY() < 0) {
            settle(content, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore || getContent() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = dragFor(ev);
                return dragDirection != DRAG_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = DRAG_NONE;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!isEnabled() || refreshing || loadingMore || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow it to see whether it becomes a pull.
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == DRAG_NONE) {
                    dragDirection = dragFor(ev);
                }
                if (dragDirection != DRAG_NONE) {
                    float pulled = (ev.getY() - downY) / 2f;
                    if (dragDirection == DRAG_DOWN) {
                        pulled = Math.max(0f, Math.min(pulled, maxPull));
                    } else {
                        pulled = Math.min(0f, Math.max(pulled, -maxPull));
                    }
                    follow(content, pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(content, ev.getActionMasked() == MotionEvent.ACTION_UP);
                dragDirection = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    /** A drag past the touch slop, mostly vertical, that the content can't scroll along. */
    private int dragFor(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return DRAG_NONE;
        }
        View content = getContent();
        float x = downX - content.getLeft() - content.getTranslationX();
        float y = downY - content.getTop() - content.getTranslationY();
        if (dy > 0 && !canScroll(content, -1, x, y)) {
            return DRAG_DOWN;
        }
        if (dy < 0 && loadMore && !canScroll(content, 1, x, y)) {
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    private void follow(View content, float pulled) {
        content.setTranslationY(pulled);
        float progress = Math.min(1f, Math.abs(pulled) / triggerDistance);
        header.setVisibility(pulled > 0 ? VISIBLE : GONE);
        header.setAlpha(progress);
        footer.setVisibility(pulled < 0 ? VISIBLE : GONE);
        footer.setAlpha(progress);
    }

    private void release(View content, boolean lifted) {
        float pulled = content.getTranslationY();
        if (lifted && dragDirection == DRAG_DOWN && pulled >= triggerDistance) {
            refreshing = true;
            header.setAlpha(1f);
            header.setVisibility(VISIBLE);
            settle(content, triggerDistance);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (lifted && dragDirection == DRAG_UP && -pulled >= triggerDistance) {
            loadingMore = true;
            footer.setAlpha(1f);
            footer.setVisibility(VISIBLE);
            settle(content, -triggerDistance);
            if (refreshListener != null) {
                refreshListener.onRefreshLoadMore(this);
            }
        } else {
            header.setVisibility(GONE);
            footer.setVisibility(GONE);
            settle(content, 0);
        }
    }

    private void settle(View content, float translationY) {
        content.animate().cancel();
        content.animate().translationY(translationY).setDuration(200).start();
    }

    /** The wrapped view: the first child that is not one of the spinners. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /**
     * Whether v, or a view inside it under the point (x, y) in v's coordinates, can still scroll
     * vertically in direction (negative: towards the top).
     */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
