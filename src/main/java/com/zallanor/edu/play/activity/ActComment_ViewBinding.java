/*
 * Butter Knife binding for ActComment: the constructor finds the title, refresh layout, list and
 * empty-state image by id, stores them in target, and sends clicks on iv_back to target.back().
 * unbind clears those fields, detaches the listener and marks the binding spent, so a second
 * unbind throws.
 */
package com.zallanor.edu.play.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;

public class ActComment_ViewBinding<T extends ActComment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ActComment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.mrl = Utils.findRequiredViewAsType(source, R.id.mrl, "field 'mrl'", MaterialRefreshLayout.class);
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    // Looked up only for its click; the view is kept in backView so unbind can remove the
    // listener.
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.mrl = null;
    target.rcy = null;
    target.iv_nodata = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
