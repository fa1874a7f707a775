package com.zallanor.edu.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that is as tall as its content, so it can sit inside a scroll view or a list row
 * and show every item instead of scrolling on its own.
 */
public class CusRecycleView extends RecyclerView {

    public CusRecycleView(Context context) {
        super(context);
    }

    public CusRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest size a MeasureSpec can carry, as an upper bound, lets the layout manager
        // lay out every item when measuring.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Width passes through; the reported height is the full content height, so this view never
        // scrolls itself and the enclosing view scrolls instead.
        super.onMeasure(widthSpec, expandSpec);
    }
}
