/*
 * Looks up the title, the "more" link and the nested RecyclerView of a home section row by id and
 * stores them in a HomeAdapter.HomeViewHolder. unbind nulls those fields and the holder reference.
 */
package com.zallanor.edu.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class HomeAdapter$HomeViewHolder_ViewBinding<T extends HomeAdapter.HomeViewHolder> implements Unbinder {
    protected T viewHolder;

    @UiThread
    public HomeAdapter$HomeViewHolder_ViewBinding(T t, View view) {
        this.viewHolder = t;
        // Throws an IllegalStateException that names the quoted field if the id is absent from the
        // row or the view has a different type.
        t.item_home_classname = Utils.findRequiredViewAsType(view, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
        t.item_home_more = Utils.findRequiredViewAsType(view, R.id.item_home_more, "field 'item_home_more'", TextView.class);
        t.item_home_rcy = Utils.findRequiredViewAsType(view, R.id.item_home_rcy, "field 'item_home_rcy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.viewHolder;
        // Throws on a second unbind, because the first call already cleared viewHolder.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.item_home_classname = null;
        t.item_home_more = null;
        t.item_home_rcy = null;
        this.viewHolder = null;
    }
}
