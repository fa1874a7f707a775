/*
 * Assigns the fragment's RecyclerView field from the addcourse_rcy view in a given tree and clears
 * it again on unbind. The lookup throws while the binding is built if the view is missing or is
 * not a RecyclerView. A second unbind throws, because the target is already null.
 */
package com.zallanor.edu.study.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class AddCourseChildFragment_ViewBinding<T extends AddCourseChildFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AddCourseChildFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.addcourse_rcy = Utils.findRequiredViewAsType(source, R.id.addcourse_rcy, "field 'addcourse_rcy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addcourse_rcy = null;

        this.target = null;
    }
}
