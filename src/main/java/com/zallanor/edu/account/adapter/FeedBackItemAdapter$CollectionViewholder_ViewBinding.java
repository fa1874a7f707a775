/*
 * Fills the single entry text view of a FeedBackItemAdapter holder from its row view and clears it
 * on unbind. The ID must exist in the layout as a TextView, and a second unbind throws because the
 * target is already null.
 */
package com.zallanor.edu.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class FeedBackItemAdapter$CollectionViewholder_ViewBinding<T extends FeedBackItemAdapter.CollectionViewholder> implements Unbinder {
    protected T target;

    @UiThread
    public FeedBackItemAdapter$CollectionViewholder_ViewBinding(T target, View source) {
        this.target = target;
        target.item_feedbackitem = (TextView)Utils.findRequiredViewAsType(source, R.id.item_feedbackitem, "field 'item_feedbackitem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.item_feedbackitem = null;
            this.target = null;
        }
    }
}
