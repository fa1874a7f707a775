/*
 * Binds the single text view of a DialogAdapter row. The constructor finds dialog_item_tv in the
 * row and stores it in the holder. unbind nulls the field and the target, and fails if it is
 * called a second time.
 */
package com.zallanor.edu.study.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class DialogAdapter$DialogViewHolder_ViewBinding<T extends DialogAdapter.DialogViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public DialogAdapter$DialogViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when the row layout lacks dialog_item_tv or that view is not a TextView.
        target.dialog_item_tv = Utils.findRequiredViewAsType(source, R.id.dialog_item_tv,
                "field 'dialog_item_tv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared below, so a repeated unbind is detected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dialog_item_tv = null;

        this.target = null;
    }
}
