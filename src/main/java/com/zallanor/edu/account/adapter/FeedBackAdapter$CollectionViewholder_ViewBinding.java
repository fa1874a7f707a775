/*
 * Fills a FeedBackAdapter holder's title text view and its nested RecyclerView from the row's
 * source view by ID, and clears both on unbind. Both IDs must exist in the row layout with these
 * types, or construction fails. Unbind nulls the fields and the target, so a second unbind throws.
 */
package com.zallanor.edu.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class FeedBackAdapter$CollectionViewholder_ViewBinding<T extends FeedBackAdapter.CollectionViewholder> implements Unbinder {
    protected T target;

    @UiThread
    public FeedBackAdapter$CollectionViewholder_ViewBinding(T target, View source) {
        this.target = target;
        target.item_feedback_title = (TextView)Utils.findRequiredViewAsType(source, R.id.item_feedback_title, "field 'item_feedback_title'", TextView.class);
        target.item_feedback_rcy = (RecyclerView)Utils.findRequiredViewAsType(source, R.id.item_feedback_rcy, "field 'item_feedback_rcy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is kept in a local because the target field is cleared after the holder's
        // fields are reset.
        T target = this.target;
        // Unbinding twice reaches this branch and throws instead of clearing again.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.item_feedback_title = null;
            target.item_feedback_rcy = null;
            this.target = null;
        }
    }
}
