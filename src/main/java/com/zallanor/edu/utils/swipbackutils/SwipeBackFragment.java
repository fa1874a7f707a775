package com.zallanor.edu.utils.swipbackutils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose page can be swiped away from a screen edge. onCreateView returns
 * attachToSwipeBack(view); a completed swipe pops this fragment's back-stack entry. The layout is
 * made on first use and kept with the fragment, so the edge and the enable flag set before the
 * view exists, or between two views, stay in force.
 */
public class SwipeBackFragment extends Fragment {

    private SwipeBackLayout swipeBackLayout;

    /**
     * Wraps the page's view in the swipe-back layout. The result is what onCreateView returns.
     */
    protected View attachToSwipeBack(View view) {
        SwipeBackLayout layout = getSwipeBackLayout();
        // A recreated view replaces the one left from the previous onCreateView.
        layout.removeAllViews();
        // A layout still attached to an old container is detached first, since adding a view that
        // has a parent throws.
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout.addView(view);
        return layout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            // getActivity() must not be null here, so the first call has to come while the
            // fragment is attached.
            swipeBackLayout = new SwipeBackLayout(getActivity());
            swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
                @Override
                public boolean onSwipeBack() {
                    return popOnSwipe();
                }
            });
        }
        return swipeBackLayout;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        getSwipeBackLayout().setSwipeBackEnabled(enabled);
    }

    /**
     * Pops the top back-stack entry, which is this page's. The first entry is the host's root
     * page (MainActivity1 puts its root fragment on the back stack), so it is never swiped away.
     */
    private boolean popOnSwipe() {
        FragmentManager manager = getFragmentManager();
        // Declining leaves the page in place; the layout then slides it back.
        if (!isAdded() || manager == null || manager.getBackStackEntryCount() <= 1) {
            return false;
        }
        manager.popBackStack();
        return true;
    }
}
