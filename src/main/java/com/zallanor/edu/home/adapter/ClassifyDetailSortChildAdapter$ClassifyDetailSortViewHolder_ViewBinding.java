/*
 * Binds the single option TextView of a ClassifyDetailSortChildAdapter holder by id. On unbind it
 * clears that field and the holder reference.
 */
package com.zallanor.edu.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class ClassifyDetailSortChildAdapter$ClassifyDetailSortViewHolder_ViewBinding<T extends ClassifyDetailSortChildAdapter.ClassifyDetailSortViewHolder> implements Unbinder {
  protected T holder;

  @UiThread
  public ClassifyDetailSortChildAdapter$ClassifyDetailSortViewHolder_ViewBinding(T holder, View source) {
    this.holder = holder;

    // This lookup is required. The quoted field name labels the failure if the id is missing or is
    // not a TextView.
    holder.item_classifydetailsortchild = Utils.findRequiredViewAsType(source, R.id.item_classifydetailsortchild, "field 'item_classifydetailsortchild'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T holder = this.holder;
    // Throws when unbind runs again after the holder was already cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.item_classifydetailsortchild = null;

    this.holder = null;
  }
}
