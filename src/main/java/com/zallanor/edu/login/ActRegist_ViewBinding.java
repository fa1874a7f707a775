/*
 * Connects an ActRegist to its layout. The constructor looks up each required view by id, stores
 * it in the matching field of the target, and routes clicks on four of them to target.onClick
 * through debouncing listeners. unbind reverses this by clearing the fields and listeners, and a
 * second call throws.
 */
package com.zallanor.edu.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.EditTextWithDel;

public class ActRegist_ViewBinding<T extends ActRegist> implements Unbinder {
  protected T target;

  /**
   * These are kept so unbind can detach the listeners attached here; the target's view fields are
   * cleared separately.
   */
  private View backView;

  private View getcodeView;

  private View confirmView;

  private View loginView;

  @UiThread
  public ActRegist_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same found instance is cast, stored and given the
    // listener.
    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.regist_username = Utils.findRequiredViewAsType(source, R.id.regist_username, "field 'regist_username'", EditTextWithDel.class);
    target.regist_phone = Utils.findRequiredViewAsType(source, R.id.regist_phone, "field 'regist_phone'", EditTextWithDel.class);
    target.regist_etcode = Utils.findRequiredViewAsType(source, R.id.regist_etcode, "field 'regist_etcode'", EditTextWithDel.class);
    // Looked up first as a plain View so the same instance can be cast into the target field and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.regist_getcode, "field 'regist_getcode' and method 'onClick'");
    target.regist_getcode = Utils.castView(view, R.id.regist_getcode, "field 'regist_getcode'", TextView.class);
    getcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.regist_etpwd = Utils.findRequiredViewAsType(source, R.id.regist_etpwd, "field 'regist_etpwd'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.regist_confirm, "field 'regist_confirm' and method 'onClick'");
    target.regist_confirm = Utils.castView(view, R.id.regist_confirm, "field 'regist_confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.regist_bottom = Utils.findRequiredViewAsType(source, R.id.regist_bottom, "field 'regist_bottom'", TextView.class);
    // Back and login views only take clicks and are not stored in the target, so they are looked
    // up without a type cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, since it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.regist_username = null;
    target.regist_phone = null;
    target.regist_etcode = null;
    target.regist_getcode = null;
    target.regist_etpwd = null;
    target.regist_confirm = null;
    target.regist_bottom = null;

    getcodeView.setOnClickListener(null);
    getcodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    // Cleared last, so a second call hits the check above instead of dereferencing the already
    // cleared views.
    this.target = null;
  }
}
