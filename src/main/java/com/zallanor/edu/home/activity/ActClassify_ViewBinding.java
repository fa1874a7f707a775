/*
 * Binds ActClassify's views. The constructor stores the RecyclerView and the title in the
 * activity's fields and wires the back icon to back() through a debouncing listener. unbind nulls
 * those fields, removes the listener and clears target. Any later call then throws
 * IllegalStateException.
 */
package com.zallanor.edu.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class ActClassify_ViewBinding<T extends ActClassify> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View backView;

  @UiThread
  public ActClassify_ViewBinding(final T target, View source) {
    this.target = target;

    target.classify_rcy = Utils.findRequiredViewAsType(source, R.id.classify_rcy, "field 'classify_rcy'", RecyclerView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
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
    // The guard makes a repeated unbind fail at once instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classify_rcy = null;
    target.titleName = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
