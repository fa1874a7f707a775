/*
 * Binds the title TextView and the CusGridView of a ClassifyAdapter holder by id. On unbind it
 * nulls both fields and the stored holder, so the bindings are released exactly once.
 */
package com.zallanor.edu.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.CusGridView;

public class ClassifyAdapter$ClassifyViewHolder_ViewBinding<T extends ClassifyAdapter.ClassifyViewHolder> implements Unbinder {
  protected T holder;

  @UiThread
  public ClassifyAdapter$ClassifyViewHolder_ViewBinding(T holder, View source) {
    this.holder = holder;

    holder.item_classify_gv = Utils.findRequiredViewAsType(source, R.id.item_classify_gv, "field 'item_classify_gv'", CusGridView.class);
    holder.item_classify_title = Utils.findRequiredViewAsType(source, R.id.item_classify_title, "field 'item_classify_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T holder = this.holder;
    // A second unbind finds the holder already null and throws instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.item_classify_gv = null;
    holder.item_classify_title = null;

    this.holder = null;
  }
}
