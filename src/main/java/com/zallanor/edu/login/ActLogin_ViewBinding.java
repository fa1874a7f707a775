/*
 * Connects ActLogin's annotated fields and click handler to the views found under a given root
 * view, and removes those connections again. The constructor looks up each required view by id,
 * fills the four fields, and gives the six clickable views a DebouncingOnClickListener that
 * forwards to target.onClick. It keeps each of those views so the listener can be removed later.
 * unbind clears the target's fields, detaches and drops the six listeners, then nulls target, so a
 * second call throws IllegalStateException.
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

public class ActLogin_ViewBinding<T extends ActLogin> implements Unbinder {
  protected T target;

  private View loginView;

  private View backView;

  private View registView;

  private View forgetPwdView;

  private View weixinView;

  private View qqView;

  @UiThread
  public ActLogin_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when source has no view with that id or the view has the wrong
    // type, so the layout must contain every one of these views.
    target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditTextWithDel.class);
    target.login_pwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'login_pwd'", EditTextWithDel.class);
    // login_login is both a field and a click source, so it is looked up once, cast to Button, and
    // also kept in loginView.
    view = Utils.findRequiredView(source, R.id.login_login, "field 'login_login' and method 'onClick'");
    target.login_login = Utils.castView(view, R.id.login_login, "field 'login_login'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.login_third_priv = Utils.findRequiredViewAsType(source, R.id.login_third_priv, "field 'login_third_priv'", TextView.class);
    // The remaining clickable views have no field, so only the view reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_regist, "method 'onClick'");
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgetpwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin, "method 'onClick'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.login_phone = null;
    target.login_pwd = null;
    target.login_login = null;
    target.login_third_priv = null;

    loginView.setOnClickListener(null);
    loginView = null;
    backView.setOnClickListener(null);
    backView = null;
    registView.setOnClickListener(null);
    registView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    qqView.setOnClickListener(null);
    qqView = null;

    this.target = null;
  }
}
