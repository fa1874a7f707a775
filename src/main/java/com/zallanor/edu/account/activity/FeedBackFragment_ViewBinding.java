/*
 * Injects the feedback screen's title, list and confirm views into a FeedBackFragment and connects
 * two click handlers. The confirm view calls onClick and the back arrow calls back(). Both
 * clickable views are kept in fields only so unbind can remove their listeners. unbind then clears
 * every injected field and the target.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

/**
 * 意见反馈
 */
public class FeedBackFragment_ViewBinding<T extends FeedBackFragment> implements Unbinder {
  protected T target;

  private View confirmView;

  private View backView;

  @UiThread
  public FeedBackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.feedback_rcy = Utils.findRequiredViewAsType(source, R.id.feedback_rcy, "field 'feedback_rcy'", RecyclerView.class);
    // confirm is both an injected field and a click source, so it is found once as a plain View,
    // cast into the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // target is nulled at the end of unbind, so a second call lands here and throws; each binding
    // can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.feedback_rcy = null;
    target.confirm = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that point at the fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
