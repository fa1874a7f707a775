/*
 * Binds the icon and label of a category cell into a
 * HomeBaseClassifyAdapter.HomeBaseClassifyViewholder by id. unbind clears both fields and the
 * holder reference.
 */
package com.zallanor.edu.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class HomeBaseClassifyAdapter$HomeBaseClassifyViewholder_ViewBinding<T extends HomeBaseClassifyAdapter.HomeBaseClassifyViewholder> implements Unbinder {
    protected T viewHolder;

    @UiThread
    public HomeBaseClassifyAdapter$HomeBaseClassifyViewholder_ViewBinding(T t, View view) {
        this.viewHolder = t;
        // Throws an IllegalStateException that names the quoted field if the id is missing or the
        // view has a different type.
        t.item_homebase_classifyiv = Utils.findRequiredViewAsType(view, R.id.item_homebase_classifyiv, "field 'item_homebase_classifyiv'", ImageView.class);
        t.item_homebase_classifytv = Utils.findRequiredViewAsType(view, R.id.item_homebase_classifytv, "field 'item_homebase_classifytv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.viewHolder;
        // Unbinding twice throws, because the first call already cleared viewHolder.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.item_homebase_classifyiv = null;
        t.item_homebase_classifytv = null;
        this.viewHolder = null;
    }
}
