/*
 * Binds the detail fragment's title and two text views from its layout and routes the back view's
 * debounced click to back. unbind clears those fields and the back listener, and throws
 * IllegalStateException if it is called a second time.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class FeedBackDetailFragment_ViewBinding<T extends FeedBackDetailFragment> implements Unbinder {
    protected T target;
    private View backClickView;

    @UiThread
    public FeedBackDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // Each lookup throws if the layout lacks the id.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.feedback_detail = Utils.findRequiredViewAsType(source, R.id.feedback_detail, "field 'feedback_detail'", TextView.class);
        target.feedback_title = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'feedback_title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleName = null;
        target.feedback_detail = null;
        target.feedback_title = null;
        // Removing the listener drops the view's reference to the fragment.
        backClickView.setOnClickListener(null);
        backClickView = null;
        this.target = null;
    }
}
