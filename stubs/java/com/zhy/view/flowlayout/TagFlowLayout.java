/*
 * Stand-in for com.zhy.view.flowlayout.TagFlowLayout of the "flowlayout" library, which no
 * registry serves. A FlowLayout whose children are the tags a TagAdapter makes; a tap on a tag
 * goes to the OnTagClickListener, and when the listener doesn't take it (returns false) the tag's
 * selected state toggles.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /** @return true when the tap is handled and the tag's selection should stay as it is */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.attachTo(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attachTo(this);
        }
        onDataChanged();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** Rebuilds every tag from the adapter. */
    @SuppressWarnings("unchecked")
    void onDataChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean handled = onTagClickListener != null
                            && onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    if (!handled) {
                        v.setSelected(!v.isSelected());
                    }
                }
            });
            // This stub adds each adapter view as it is. The library wraps each one in a TagView,
            // and its click listener receives that wrapper.
            addView(tagView);
        }
    }
}
