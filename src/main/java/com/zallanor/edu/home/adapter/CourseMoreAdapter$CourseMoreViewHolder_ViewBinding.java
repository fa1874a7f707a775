/*
 * Wires the seven views of one course row onto a CourseMoreAdapter.CourseMoreViewHolder and later
 * clears them. The constructor looks up each view by id in the row view and stores it in the
 * holder field of the same name. unbind nulls those fields and drops the holder reference, so it
 * may run only once for each binding.
 */
package com.zallanor.edu.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.CusTouchImageView;

public class CourseMoreAdapter$CourseMoreViewHolder_ViewBinding<T extends CourseMoreAdapter.CourseMoreViewHolder> implements Unbinder {
    protected T viewHolder;

    @UiThread
    public CourseMoreAdapter$CourseMoreViewHolder_ViewBinding(T t, View view) {
        this.viewHolder = t;
        // Each lookup throws an IllegalStateException if the id is missing from the row layout or
        // the view has a different type. The quoted field name goes into that message so the
        // failing field can be identified.
        t.item_home_class = Utils.findRequiredViewAsType(view, R.id.item_home_class, "field 'item_home_class'", LinearLayout.class);
        t.item_home_classiv = Utils.findRequiredViewAsType(view, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
        t.item_home_classname = Utils.findRequiredViewAsType(view, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
        t.item_home_classteacher = Utils.findRequiredViewAsType(view, R.id.item_home_classteacher, "field 'item_home_classteacher'", TextView.class);
        t.item_home_classunlike = Utils.findRequiredViewAsType(view, R.id.item_home_classunlike, "field 'item_home_classunlike'", CusTouchImageView.class);
        t.item_home_classcount = Utils.findRequiredViewAsType(view, R.id.item_home_classcount, "field 'item_home_classcount'", TextView.class);
        t.item_home_classinfo = Utils.findRequiredViewAsType(view, R.id.item_home_classinfo, "field 'item_home_classinfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.viewHolder;
        // A second unbind finds the holder already null and throws, so callers must unbind exactly
        // once.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.item_home_class = null;
        t.item_home_classiv = null;
        t.item_home_classname = null;
        t.item_home_classteacher = null;
        t.item_home_classunlike = null;
        t.item_home_classcount = null;
        t.item_home_classinfo = null;
        this.viewHolder = null;
    }
}
