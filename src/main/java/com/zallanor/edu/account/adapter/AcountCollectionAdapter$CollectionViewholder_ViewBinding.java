/*
 * Connects each view field of a course-collection row holder to its view in the inflated row, and
 * later releases those references. The constructor looks up every field by resource id in the
 * source view and casts it to the field's declared type. unbind clears each field and then the
 * stored holder, so it can run only once per binding.
 */
package com.zallanor.edu.account.adapter;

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

public class AcountCollectionAdapter$CollectionViewholder_ViewBinding<T extends AcountCollectionAdapter.CollectionViewholder> implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  @UiThread
  public AcountCollectionAdapter$CollectionViewholder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // source or the view is not of the given class, so the row layout must contain all seven ids
    // with matching view types.
    target.item_home_class = Utils.findRequiredViewAsType(source, R.id.item_home_class, "field 'item_home_class'", LinearLayout.class);
    target.item_home_classiv = Utils.findRequiredViewAsType(source, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
    target.item_home_classname = Utils.findRequiredViewAsType(source, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
    target.item_home_classteacher = Utils.findRequiredViewAsType(source, R.id.item_home_classteacher, "field 'item_home_classteacher'", TextView.class);
    target.item_home_classunlike = Utils.findRequiredViewAsType(source, R.id.item_home_classunlike, "field 'item_home_classunlike'", CusTouchImageView.class);
    target.item_home_classcount = Utils.findRequiredViewAsType(source, R.id.item_home_classcount, "field 'item_home_classcount'", TextView.class);
    target.item_home_classinfo = Utils.findRequiredViewAsType(source, R.id.item_home_classinfo, "field 'item_home_classinfo'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_home_class = null;
    target.item_home_classiv = null;
    target.item_home_classname = null;
    target.item_home_classteacher = null;
    target.item_home_classunlike = null;
    target.item_home_classcount = null;
    target.item_home_classinfo = null;

    this.target = null;
  }
}
