/*
 * Butter Knife view binding for TimingAdapter's single-text row holder, used by the timer and
 * speed lists. The constructor finds dialog_item_tv in the row view or throws. unbind clears that
 * field and releases the holder, so a second unbind throws.
 */
package com.zallanor.edu.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class TimingAdapter$TimingViewHolder_ViewBinding<T extends TimingAdapter.TimingViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TimingAdapter$TimingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dialog_item_tv = Utils.findRequiredViewAsType(source, R.id.dialog_item_tv, "field 'dialog_item_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialog_item_tv = null;

    this.target = null;
  }
}
