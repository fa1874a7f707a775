/*
 * Connects VIPBuyFragment's annotated fields and click handlers to views inside a given root view,
 * in the Butter Knife binding style. The constructor looks up each required view by id and casts
 * it into the fragment's field. For the two buttons and the back icon it also installs debouncing
 * listeners that call buySuccess or back, keeping those three views so unbind can detach them.
 * unbind clears the fields, the listeners and then the target, so a second call throws.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class VIPBuyFragment_ViewBinding<T extends VIPBuyFragment> implements Unbinder {
  protected T target;

  private View buySuccessBtnView;

  private View buyView;

  private View backView;

  @UiThread
  public VIPBuyFragment_ViewBinding(final T fragment, View source) {
    this.target = fragment;

    fragment.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    fragment.vipbuy_buysuccess = Utils.findRequiredViewAsType(source, R.id.vipbuy_buysuccess, "field 'vipbuy_buysuccess'", RelativeLayout.class);
    View view;
    // Required lookups fail at bind time when the id is absent from source, rather than leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.vipbuy_buysuccessbtn, "field 'vipbuy_buysuccessbtn' and method 'buySuccess'");
    fragment.vipbuy_buysuccessbtn = Utils.castView(view, R.id.vipbuy_buysuccessbtn, "field 'vipbuy_buysuccessbtn'", Button.class);
    buySuccessBtnView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start two
    // order checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.buySuccess(p0);
      }
    });
    fragment.vipbuy_orderinfo = Utils.findRequiredViewAsType(source, R.id.vipbuy_orderinfo, "field 'vipbuy_orderinfo'", TextView.class);
    fragment.vipbuy_ordernum = Utils.findRequiredViewAsType(source, R.id.vipbuy_ordernum, "field 'vipbuy_ordernum'", TextView.class);
    fragment.vipbuy_amount = Utils.findRequiredViewAsType(source, R.id.vipbuy_amount, "field 'vipbuy_amount'", TextView.class);
    fragment.vipbuy_reallycount = Utils.findRequiredViewAsType(source, R.id.vipbuy_reallycount, "field 'vipbuy_reallycount'", TextView.class);
    fragment.rg_buy_style = Utils.findRequiredViewAsType(source, R.id.rg_buy_style, "field 'rg_buy_style'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.vipbuy_buy, "field 'vipbuy_buy' and method 'buySuccess'");
    fragment.vipbuy_buy = Utils.castView(view, R.id.vipbuy_buy, "field 'vipbuy_buy'", Button.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.buySuccess(p0);
      }
    });
    // iv_back has no field in the fragment; only its listener is bound, and the view is kept
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.vipbuy_buysuccess = null;
    target.vipbuy_buysuccessbtn = null;
    target.vipbuy_orderinfo = null;
    target.vipbuy_ordernum = null;
    target.vipbuy_amount = null;
    target.vipbuy_reallycount = null;
    target.rg_buy_style = null;
    target.vipbuy_buy = null;

    // Removing the listeners drops the views' references back to the fragment through the
    // anonymous listener classes.
    buySuccessBtnView.setOnClickListener(null);
    buySuccessBtnView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
