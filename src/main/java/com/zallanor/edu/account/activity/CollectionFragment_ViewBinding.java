/*
 * Binds CollectionFragment's annotated fields to their views by id and wires clicks on the no-data
 * image and the back button to nodata and back. unbind clears those fields and listeners, so the
 * fragment no longer refers to the views.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;

public class CollectionFragment_ViewBinding<T extends CollectionFragment> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners.
   */
  private View viewNodata;

  private View viewBack;

  @UiThread
  public CollectionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.mrl = Utils.findRequiredViewAsType(source, R.id.mrl, "field 'mrl'", MaterialRefreshLayout.class);
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
    // The no-data image is looked up once and used both to fill the field and as the click source
    // for nodata.
    view = Utils.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata' and method 'nodata'");
    target.iv_nodata = Utils.castView(view, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    viewNodata = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, before doClick
    // forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nodata();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.mrl = null;
    target.rcy = null;
    target.iv_nodata = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    viewNodata.setOnClickListener(null);
    viewNodata = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
