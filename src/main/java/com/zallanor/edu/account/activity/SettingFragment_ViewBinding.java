/*
 * Injects four text views into a SettingFragment and connects seven clickable views. The back
 * arrow calls back(), and the other six (clear cache, about, account safety, network, update,
 * logout) all call onClick, which picks the action from the view id. Each view that gets a
 * listener is kept in its own field so unbind can detach it. unbind nulls the injected fields,
 * removes all seven listeners and clears the target, and a second call throws.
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

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * Fields that hold only the clickable views; feedback_clearcache is also injected into the
   * fragment, while the others are kept just for unbind.
   */
  private View clearCacheView;

  private View backView;

  private View aboutView;

  private View accountSafeView;

  private View netView;

  private View updateView;

  private View logoutView;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.setting_nowversionname = Utils.findRequiredViewAsType(source, R.id.setting_nowversionname, "field 'setting_nowversionname'", TextView.class);
    target.feedback_cachesize = Utils.findRequiredViewAsType(source, R.id.feedback_cachesize, "field 'feedback_cachesize'", TextView.class);
    // The clear-cache view is both an injected field and a click source, so it is found once as a
    // plain View, cast into the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.feedback_clearcache, "field 'feedback_clearcache' and method 'onClick'");
    target.feedback_clearcache = Utils.castView(view, R.id.feedback_clearcache, "field 'feedback_clearcache'", TextView.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed on, so onClick can tell the six sources apart by id.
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
    // Each remaining onClick source gets its own listener that forwards the view; only the
    // looked-up id differs between these blocks.
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_acountsafe, "method 'onClick'");
    accountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_net, "method 'onClick'");
    netView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.setting_nowversionname = null;
    target.feedback_cachesize = null;
    target.feedback_clearcache = null;

    // Each listener is removed before its view reference is dropped, so no view keeps a listener
    // that points at the fragment.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    backView.setOnClickListener(null);
    backView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    accountSafeView.setOnClickListener(null);
    accountSafeView = null;
    netView.setOnClickListener(null);
    netView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    this.target = null;
  }
}
