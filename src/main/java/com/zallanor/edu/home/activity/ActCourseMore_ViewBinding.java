/*
 * Binds ActCourseMore's views. The constructor stores the title and the RecyclerView in the
 * activity's fields and wires the back icon to back() through a debouncing listener. unbind nulls
 * those fields, removes the listener and clears target. A second call then throws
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

public class ActCourseMore_ViewBinding<T extends ActCourseMore> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View backView;

  @UiThread
  public ActCourseMore_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // The morecourse_rcy field is bound to the view with id classify_rcy, so the act_coursemore
    // layout must contain a RecyclerView with that id.
    target.morecourse_rcy = Utils.findRequiredViewAsType(source, R.id.classify_rcy, "field 'morecourse_rcy'", RecyclerView.class);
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
    // The guard makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.morecourse_rcy = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
