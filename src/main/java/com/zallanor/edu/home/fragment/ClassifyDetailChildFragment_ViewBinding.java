/*
 * Connects ClassifyDetailChildFragment's three view fields to the inflated layout and forwards
 * taps on the sort button to the fragment's onClick. Every lookup is required, so the constructor
 * must run after the layout containing all three ids exists. unbind nulls the fields and detaches
 * the listener; a second call throws.
 */
package com.zallanor.edu.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class ClassifyDetailChildFragment_ViewBinding<T extends ClassifyDetailChildFragment> implements Unbinder {
    protected T target;
    private View sortClickView;

    @UiThread
    public ClassifyDetailChildFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // One lookup serves both the field and the click handler. The view is kept in
        // sortClickView so unbind can remove its listener later.
        View view  = Utils.findRequiredView(source, R.id.classifydetail_sort, "field 'classifydetail_sort' and method 'onClick'");
        target.classifydetail_sort = Utils.castView(view, R.id.classifydetail_sort, "field 'classifydetail_sort'", TextView.class);
        sortClickView = view;
        // The debounced listener passes the clicked view on, and onClick switches on that view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.classifydetail_rcy = Utils.findRequiredViewAsType(source, R.id.classifydetail_rcy, "field 'classifydetail_rcy'", RecyclerView.class);
        target.classifydetail_sortall1 = Utils.findRequiredViewAsType(source, R.id.classifydetail_sortall1, "field 'classifydetail_sortall1'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails here instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.classifydetail_sort = null;
        target.classifydetail_rcy = null;
        target.classifydetail_sortall1 = null;
        // The listener is detached before the reference is dropped, so the view no longer calls
        // into the fragment.
        sortClickView.setOnClickListener(null);
        sortClickView = null;
        this.target = null;
    }
}
