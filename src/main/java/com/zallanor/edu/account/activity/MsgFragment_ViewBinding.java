/*
 * Injects the title, confirm and list views into a MsgFragment and connects the back arrow to
 * back(). Only the back view is kept in a field, because it is the only one given a listener.
 * unbind removes that listener and nulls the injected fields and the target.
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
 * 消息
 */
public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public MsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.msg_rcy = Utils.findRequiredViewAsType(source, R.id.msg_rcy, "field 'msg_rcy'", RecyclerView.class);
    // The back arrow is not injected as a field; it is looked up only so the listener can be
    // attached.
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
    // A second unbind throws here, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.confirm = null;
    target.msg_rcy = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
