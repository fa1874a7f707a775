/*
 * Holds per-fragment transition settings: whether enter and exit animations run, which animation
 * resources they use, and which screen edge starts a swipe-back gesture. Setters return this so
 * calls chain, e.g. setSwipeEdge(LoadState.STATE_IDLE).setExitEnabled(false). MainBaseFragment
 * reads the flags and resource ids in onCreateAnimation and applies the edge through
 * applySwipeEdge.
 */
package com.zallanor.edu.base;

import com.zallanor.edu.R;
import com.zallanor.edu.utils.swipbackutils.SwipeBackLayout;

//baseActivity or basefragment 切换动画设置

public class LoadStateHolder {

    /**
     * Read by applySwipeEdge, where STATE_IDLE selects SwipeBackLayout.EDGE_NONE, so no edge
     * starts a swipe.
     */
    public enum LoadState {
        /** from left to right **/
        EDGE_LEFT, EDGE_ALL, EDGE_RIGHT, STATE_IDLE
    }

    /**
     * Defaults are both animations on and the left edge, so a new holder needs no setup.
     */
    private boolean enterEnabled = true;
    private boolean exitEnabled = true;
    private LoadState swipeEdge = LoadState.EDGE_LEFT;

    /**
     * The enable flags decide whether these ids are loaded at all; a disabled direction gets no
     * animation whatever id is set.
     */
    public int enterAnim = R.anim.h_fragment_enter;
    public int exitAnim = R.anim.h_fragment_exit;

    public LoadStateHolder setSwipeEdge(LoadState value) {
        swipeEdge = value;
        return this;
    }

    public LoadState getSwipeEdge() {
        return swipeEdge;
    }

    public boolean isEnterEnabled() {
        return enterEnabled;
    }

    public LoadStateHolder setEnterEnabled(boolean enterEnabled) {
        this.enterEnabled = enterEnabled;
        return this;
    }

    public LoadStateHolder setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
        return this;
    }

    public boolean isExitEnabled() {
        return exitEnabled;
    }

    public LoadStateHolder setExitEnabled(boolean exitEnabled) {
        this.exitEnabled = exitEnabled;
        return this;
    }

    public LoadStateHolder setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Maps EDGE_LEFT to 1, EDGE_RIGHT to 2, EDGE_ALL to 3 and STATE_IDLE to 0. It is called from
     * MainBaseFragment.onCreateView and again after initData, so changes made in initData apply.
     */
    protected void applySwipeEdge(MainBaseFragment fragment) {
        // Switching on a null edge throws NullPointerException, so setSwipeEdge(null) makes the
        // next call fail.
        switch (getSwipeEdge()) {
            case EDGE_ALL:
                fragment.getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_ALL);
                break;
            case EDGE_RIGHT:
                fragment.getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_RIGHT);
                break;
            case STATE_IDLE:
                fragment.getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_NONE);
                break;
            case EDGE_LEFT:
                fragment.getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_LEFT);
                break;
        }
    }
}
