/*
 * Looks up the category title text view in the given source view and stores it in the holder's
 * field, then releases it on unbind. Construction must come before any use of the field, and
 * unbind nulls both the field and the stored target.
 */
package com.zallanor.edu.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class DownloadAdapter$CategoryTitleViewHolder_ViewBinding<T extends DownloadAdapter.CategoryTitleViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DownloadAdapter$CategoryTitleViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.categoryTextTextView = (TextView)Utils.findRequiredViewAsType(source, R.id.categoryTextTextView, "field 'categoryTextTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws instead of touching a holder
        // that has been released.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.categoryTextTextView = null;
            this.target = null;
        }
    }
}
