/*
 * Fills ClassifyFragment's RecyclerView and title fields from the given root view and routes
 * back-button clicks to back(). unbind() nulls both fields, clears the click listener and forgets
 * the target, so a second call throws IllegalStateException.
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

public class ClassifyFragment_ViewBinding<T extends ClassifyFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ClassifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.classify_rcy = Utils.findRequiredViewAsType(source, R.id.classify_rcy, "field 'classify_rcy'", RecyclerView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // The back button has no field on the fragment, only a click method, so the view is kept here
    // only to remove its listener on unbind.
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

    target.classify_rcy = null;
    target.titleName = null;

    // Clearing the listener drops the closure that holds the target before the view reference is
    // released.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
