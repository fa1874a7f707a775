/*
 * Binds the five row views of an AddCourseAdapter holder by id from the row view, and clears them
 * again on unbind. The constructor writes each view into the matching holder field. Unbind nulls
 * those fields and then the stored holder, so a second unbind call throws.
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

public class AddCourseAdapter$ClassifyViewHolder_ViewBinding<T extends AddCourseAdapter.ClassifyViewHolder> implements Unbinder {
  protected T holder;

  @UiThread
  public AddCourseAdapter$ClassifyViewHolder_ViewBinding(T holder, View source) {
    this.holder = holder;

    // Each lookup is required. The quoted field name identifies the missing or mistyped view in
    // the failure message.
    holder.item_home_class = Utils.findRequiredViewAsType(source, R.id.item_home_class, "field 'item_home_class'", LinearLayout.class);
    holder.item_home_classiv = Utils.findRequiredViewAsType(source, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
    holder.item_home_classname = Utils.findRequiredViewAsType(source, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
    holder.item_home_classteacher = Utils.findRequiredViewAsType(source, R.id.item_home_classteacher, "field 'item_home_classteacher'", TextView.class);
    holder.item_home_classinfo = Utils.findRequiredViewAsType(source, R.id.item_home_classinfo, "field 'item_home_classinfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T holder = this.holder;
    // Because the holder reference is cleared last, this check trips on any repeated unbind, which
    // makes unbind a one-time call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.item_home_class = null;
    holder.item_home_classiv = null;
    holder.item_home_classname = null;
    holder.item_home_classteacher = null;
    holder.item_home_classinfo = null;

    this.holder = null;
  }
}
