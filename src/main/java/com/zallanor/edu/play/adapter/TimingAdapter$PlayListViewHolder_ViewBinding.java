/*
 * Butter Knife view binding for TimingAdapter's play-list row holder. The constructor finds the
 * column animation view, the name text and the download icon by id in the row view and stores them
 * on the holder, throwing if any is missing or has the wrong type. unbind clears all three fields
 * and then releases the holder.
 */
package com.zallanor.edu.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.AudioColumnView;

public class TimingAdapter$PlayListViewHolder_ViewBinding<T extends TimingAdapter.PlayListViewHolder> implements Unbinder {
  /**
   * Holder being filled in; it is null after unbind, which makes a repeated unbind throw.
   */
  protected T target;

  @UiThread
  public TimingAdapter$PlayListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dialog_item_acv = Utils.findRequiredViewAsType(source, R.id.dialog_item_acv, "field 'dialog_item_acv'", AudioColumnView.class);
    target.dialog_item_name = Utils.findRequiredViewAsType(source, R.id.dialog_item_name, "field 'dialog_item_name'", TextView.class);
    target.dialog_item_down = Utils.findRequiredViewAsType(source, R.id.dialog_item_down, "field 'dialog_item_down'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialog_item_acv = null;
    target.dialog_item_name = null;
    target.dialog_item_down = null;

    this.target = null;
  }
}
