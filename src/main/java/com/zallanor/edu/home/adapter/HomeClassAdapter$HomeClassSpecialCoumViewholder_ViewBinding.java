/*
 * Binds a HomeClassSpecialCoumViewholder to its item view. The constructor finds seven views by
 * resource id under source and stores them in the holder's fields, and unbind sets them and the
 * stored target back to null. Lookups go through ButterKnife's Utils, which throws when a required
 * id is missing or, for typed lookups, when the view is not of the requested class. The inflated
 * layout must therefore contain all seven ids.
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

public class HomeClassAdapter$HomeClassSpecialCoumViewholder_ViewBinding<T extends HomeClassAdapter.HomeClassSpecialCoumViewholder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeClassAdapter$HomeClassSpecialCoumViewholder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_home_class = Utils.findRequiredView(source, R.id.item_home_class, "field 'item_home_class'");
    target.item_home_classiv = Utils.findRequiredViewAsType(source, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
    target.item_home_classname = Utils.findRequiredViewAsType(source, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
    target.item_home_classcount = Utils.findRequiredViewAsType(source, R.id.item_home_classcount, "field 'item_home_classcount'", TextView.class);
    target.item_home_classinfo = Utils.findRequiredViewAsType(source, R.id.item_home_classinfo, "field 'item_home_classinfo'", TextView.class);
    target.item_home_classteacher = Utils.findRequiredViewAsType(source, R.id.item_home_classteacher, "field 'item_home_classteacher'", TextView.class);
    // item_home_classprice is the one view this holder binds beyond those of HomeClass2Viewholder,
    // so a layout used for the special window must also carry this id.
    target.item_home_classprice = Utils.findRequiredViewAsType(source, R.id.item_home_classprice, "field 'item_home_classprice'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Without this check a second call would fail with a NullPointerException on the null target
    // instead of a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_home_class = null;
    target.item_home_classiv = null;
    target.item_home_classname = null;
    target.item_home_classcount = null;
    target.item_home_classinfo = null;
    target.item_home_classteacher = null;
    target.item_home_classprice = null;
    this.target = null;
  }
}
