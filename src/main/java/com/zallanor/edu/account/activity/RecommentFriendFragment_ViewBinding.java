/*
 * Injects the title view into a RecommentFriendFragment and connects the back arrow to back(). The
 * back view is kept only so unbind can remove its listener. unbind also nulls the title field and
 * the target.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

/**
 *推荐好友
 */
public class RecommentFriendFragment_ViewBinding<T extends RecommentFriendFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public RecommentFriendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier one is still
    // being handled, so a fast double tap runs back() once.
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
    // A second unbind throws here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
