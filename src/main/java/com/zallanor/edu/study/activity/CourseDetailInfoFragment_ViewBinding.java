/*
 * Wires the views of CourseDetailInfoFragment. The constructor finds titleName and iv_back in the
 * inflated source and makes a click on iv_back call back(). unbind undoes this exactly once and
 * drops the fragment reference, so the views and the fragment can be released.
 */
package com.zallanor.edu.study.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class CourseDetailInfoFragment_ViewBinding<T extends CourseDetailInfoFragment> implements Unbinder {

    protected T target;

    private View backView;

    @UiThread
    public CourseDetailInfoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if R.id.titleName is missing from the source or is not a TextView; the quoted
        // string names the field in that error.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap runs back() once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleName = null;

        // backView is kept as a field so this listener, which captures target, can be detached.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
