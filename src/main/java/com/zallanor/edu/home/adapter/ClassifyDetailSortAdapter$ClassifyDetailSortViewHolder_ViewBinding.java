/*
 * Binds the horizontal CusRecycleView and the pack-up ImageView of a ClassifyDetailSortAdapter
 * holder by id. Unbind nulls both fields and then the holder reference.
 */
package com.zallanor.edu.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.CusRecycleView;

public class ClassifyDetailSortAdapter$ClassifyDetailSortViewHolder_ViewBinding<T extends ClassifyDetailSortAdapter.ClassifyDetailSortViewHolder> implements Unbinder {
  protected T holder;

  @UiThread
  public ClassifyDetailSortAdapter$ClassifyDetailSortViewHolder_ViewBinding(T holder, View source) {
    this.holder = holder;

    // Both views are required. The quoted field text names the view in the error raised when a
    // lookup fails.
    holder.item_classifydetailsort_rcy = Utils.findRequiredViewAsType(source, R.id.item_classifydetailsort_rcy, "field 'item_classifydetailsort_rcy'", CusRecycleView.class);
    holder.item_classifydetailsort_packup = Utils.findRequiredViewAsType(source, R.id.item_classifydetailsort_packup, "field 'item_classifydetailsort_packup'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T holder = this.holder;
    // Guards against unbinding twice, since the holder field is nulled at the end of the first
    // call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.item_classifydetailsort_rcy = null;
    holder.item_classifydetailsort_packup = null;

    this.holder = null;
  }
}
