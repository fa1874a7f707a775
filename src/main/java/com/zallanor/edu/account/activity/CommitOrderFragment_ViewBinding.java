/*
 * Connects a CommitOrderFragment to its inflated layout. The constructor finds each required view
 * under the source root, stores it in the fragment's fields and attaches click listeners. unbind
 * reverses all of it. The constructor must run on the UI thread once the layout exists, and unbind
 * may run only once, because a second call throws.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

/**
 * Keeps the fragment and the two clickable views, so that unbind can detach listeners even from
 * views the fragment has no field for.
 */
public class CommitOrderFragment_ViewBinding<T extends CommitOrderFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately from target.vipopen_buy, so the listener can still be removed after the
   * fragment's field is cleared.
   */
  private View vipopenBuyView;

  /**
   * The back view has no matching field on the fragment, so this reference is the only way unbind
   * reaches it.
   */
  private View backView;

  @UiThread
  public CommitOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // Looked up as a plain View first because it serves two bindings: the cast field below and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.vipopen_buy, "field 'vipopen_buy' and method 'onClick'");
    target.vipopen_buy = Utils.castView(view, R.id.vipopen_buy, "field 'vipopen_buy'", Button.class);
    vipopenBuyView = view;
    // Clicks on the buy button go to the fragment's onClick with the clicked view, which lets that
    // method tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vipopen_iv = Utils.findRequiredViewAsType(source, R.id.vipopen_iv, "field 'vipopen_iv'", ImageView.class);
    target.vipopen_name = Utils.findRequiredViewAsType(source, R.id.vipopen_name, "field 'vipopen_name'", TextView.class);
    target.vipopen_isopen = Utils.findRequiredViewAsType(source, R.id.vipopen_isopen, "field 'vipopen_isopen'", TextView.class);
    target.vipopen_checkbox = Utils.findRequiredViewAsType(source, R.id.vipopen_checkbox, "field 'vipopen_checkbox'", CheckBox.class);
    target.vipopen_listtitle = Utils.findRequiredViewAsType(source, R.id.vipopen_listtitle, "field 'vipopen_listtitle'", TextView.class);
    target.vipopen_vippro = Utils.findRequiredViewAsType(source, R.id.vipopen_vippro, "field 'vipopen_vippro'", TextView.class);
    target.vipopen_rcy = Utils.findRequiredViewAsType(source, R.id.vipopen_rcy, "field 'vipopen_rcy'", RecyclerView.class);
    // Only a method is bound here, so the view is neither cast nor stored on the fragment.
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
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.vipopen_buy = null;
    target.vipopen_iv = null;
    target.vipopen_name = null;
    target.vipopen_isopen = null;
    target.vipopen_checkbox = null;
    target.vipopen_listtitle = null;
    target.vipopen_vippro = null;
    target.vipopen_rcy = null;

    // Listeners are detached before the references are dropped, so later clicks cannot reach a
    // fragment whose fields are already null.
    vipopenBuyView.setOnClickListener(null);
    vipopenBuyView = null;
    backView.setOnClickListener(null);
    backView = null;
    this.target = null;
  }
}
