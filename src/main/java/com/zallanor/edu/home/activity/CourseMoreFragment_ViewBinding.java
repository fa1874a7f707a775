/*
 * Fills CourseMoreFragment's title, list and empty-state image fields from the given root view and
 * routes back-button clicks to back(). The constructor keeps the back view so that unbind() can
 * clear its listener. unbind() nulls the three fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.zallanor.edu.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class CourseMoreFragment_ViewBinding<T extends CourseMoreFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public CourseMoreFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // The list field is found under the classify_rcy id rather than an id named after the field,
    // so the layout must use that id.
    target.morecourse_rcy = Utils.findRequiredViewAsType(source, R.id.classify_rcy, "field 'morecourse_rcy'", RecyclerView.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    // The back button has no field on the fragment, only a click method, so its view is kept here
    // only to clear the listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.morecourse_rcy = null;
    target.iv_nodata = null;

    // Removing the listener drops the closure that holds the target before the view reference is
    // cleared.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
