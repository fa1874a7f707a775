/*
 * Stand-in for com.zhy.view.flowlayout.TagAdapter of the "flowlayout" library, which no registry
 * serves. Makes one view per item of its list for a TagFlowLayout; notifyDataChanged makes the
 * layout rebuild its tags from the (changed) list.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    private TagFlowLayout attachedLayout;

    /** The adapter reads this list itself, so later changes to it show after notifyDataChanged. */
    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (attachedLayout != null) {
            attachedLayout.onDataChanged();
        }
    }

    void attachTo(TagFlowLayout layout) {
        this.attachedLayout = layout;
    }
}
