/*
 * Binds the image, name, count and container views of a ClassifyOneAdapter holder by id. On unbind
 * it nulls all four fields and then the holder reference.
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

public class ClassifyOneAdapter$ClassifyViewHolder_ViewBinding<T extends ClassifyOneAdapter.ClassifyViewHolder> implements Unbinder {
  protected T holder;

  @UiThread
  public ClassifyOneAdapter$ClassifyViewHolder_ViewBinding(T holder, View source) {
    this.holder = holder;

    // Each view must exist with the given type. The quoted field text is used in the error when a
    // lookup fails.
    holder.item_home_classiv = Utils.findRequiredViewAsType(source, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
    holder.item_home_classname = Utils.findRequiredViewAsType(source, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
    holder.item_home_classcount = Utils.findRequiredViewAsType(source, R.id.item_home_classcount, "field 'item_home_classcount'", TextView.class);
    holder.item_home_class = Utils.findRequiredViewAsType(source, R.id.item_home_class, "field 'item_home_class'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T holder = this.holder;
    // The holder is nulled last, so a repeated unbind reaches this check and throws
    // IllegalStateException.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.item_home_classiv = null;
    holder.item_home_classname = null;
    holder.item_home_classcount = null;
    holder.item_home_class = null;

    this.holder = null;
  }
}
