/*
 * Fills the six view fields of a HomeClass2Viewholder from an item view and clears them again on
 * unbind. The constructor finds each view by resource id under source through ButterKnife's Utils,
 * which throws if an id is absent or, for the typed lookups, if the view is of another class.
 * unbind may run only once after construction, because it nulls the fields and its own target.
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

public class HomeClassAdapter$HomeClass2Viewholder_ViewBinding<T extends HomeClassAdapter.HomeClass2Viewholder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeClassAdapter$HomeClass2Viewholder_ViewBinding(T target, View source) {
    this.target = target;

    // item_home_class is looked up as a plain View with no cast, so any view class with this id is
    // accepted.
    target.item_home_class = Utils.findRequiredView(source, R.id.item_home_class, "field 'item_home_class'");
    target.item_home_classiv = Utils.findRequiredViewAsType(source, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
    target.item_home_classname = Utils.findRequiredViewAsType(source, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
    target.item_home_classinfo = Utils.findRequiredViewAsType(source, R.id.item_home_classinfo, "field 'item_home_classinfo'", TextView.class);
    target.item_home_classcount = Utils.findRequiredViewAsType(source, R.id.item_home_classcount, "field 'item_home_classcount'", TextView.class);
    target.item_home_classteacher = Utils.findRequiredViewAsType(source, R.id.item_home_classteacher, "field 'item_home_classteacher'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_home_class = null;
    target.item_home_classiv = null;
    target.item_home_classname = null;
    target.item_home_classinfo = null;
    target.item_home_classcount = null;
    target.item_home_classteacher = null;
    this.target = null;
  }
}
