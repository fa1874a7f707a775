/*
 * Connects an AcountChangePhoneFragment to the views of its inflated layout and later disconnects
 * it. The constructor looks up each required view by id in source, casts it and assigns it to a
 * field of the target. It also wires the get-code and confirm views to the target's onClick and
 * the back image to its back method. unbind reverses all of this and may succeed only once per
 * binding.
 */
package com.zallanor.edu.account.activity;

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

public class AcountChangePhoneFragment_ViewBinding<T extends AcountChangePhoneFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners, since the
   * target has no field for iv_back and its other fields are nulled first.
   */
  private View getCodeView;

  private View confirmView;

  private View backView;

  @UiThread
  public AcountChangePhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.et_oldpwd = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'et_oldpwd'", EditTextWithDel.class);
    target.et_newphone = Utils.findRequiredViewAsType(source, R.id.et_newphone, "field 'et_newphone'", EditTextWithDel.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditTextWithDel.class);
    View view;
    // One lookup serves both the tv_getcode field and its click listener, so the view is fetched
    // untyped and then cast.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modifypwd_confirm, "field 'btn_modifypwd_confirm' and method 'onClick'");
    target.btn_modifypwd_confirm = Utils.castView(view, R.id.btn_modifypwd_confirm, "field 'btn_modifypwd_confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back image is never stored on the target; only its listener is attached.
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
    // A second call finds target already null and fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.et_oldpwd = null;
    target.et_newphone = null;
    target.et_code = null;
    target.tv_getcode = null;
    target.btn_modifypwd_confirm = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
