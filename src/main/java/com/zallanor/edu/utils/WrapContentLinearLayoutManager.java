package com.zallanor.edu.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives RecyclerView's "Inconsistency detected"
 * IndexOutOfBoundsException, which is thrown when an adapter's data changes without a matching
 * notify call before the next layout: the failed layout pass is logged and skipped, and the next
 * notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.log("WrapContentLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
