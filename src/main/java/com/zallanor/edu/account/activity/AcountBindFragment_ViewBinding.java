/*
 * Connects AcountBindFragment to its inflated layout. The constructor finds five views into the
 * fragment's fields and attaches debounced click listeners to four views: the phone, WeChat and QQ
 * rows go to onClick and the back icon goes to back(). Each clickable view is kept in its own
 * field so that unbind can detach exactly those listeners, clear the fragment's fields and drop
 * the target; calling unbind a second time throws.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class AcountBindFragment_ViewBinding<T extends AcountBindFragment> implements Unbinder {
  protected T target;

  private View boundPhoneView;

  private View backView;

  private View boundWeichatView;

  private View boundQqView;

  @UiThread
  public AcountBindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.acountsafe_phonenum = Utils.findRequiredViewAsType(source, R.id.acountsafe_phonenum, "field 'acountsafe_phonenum'", TextView.class);
    // The phone row is both a bound field and a click target, so it is found once, cast to
    // RelativeLayout, and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.acountsafe_boundphonenum, "field 'acountsafe_boundphonenum' and method 'onClick'");
    target.acountsafe_boundphonenum = Utils.castView(view, R.id.acountsafe_boundphonenum, "field 'acountsafe_boundphonenum'", RelativeLayout.class);
    boundPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view so that onClick can switch on its id.
        target.onClick(clicked);
      }
    });
    target.acountsafe_weichat = Utils.findRequiredViewAsType(source, R.id.acountsafe_weichat, "field 'acountsafe_weichat'", TextView.class);
    target.acountsafe_qq = Utils.findRequiredViewAsType(source, R.id.acountsafe_qq, "field 'acountsafe_qq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    // The WeChat and QQ rows are click targets only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.acountsafe_boundweichat, "method 'onClick'");
    boundWeichatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.acountsafe_boundqq, "method 'onClick'");
    boundQqView = view;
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
    // Because target is cleared at the end of unbind, a repeated call fails here before touching
    // any of the now-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.acountsafe_phonenum = null;
    target.acountsafe_boundphonenum = null;
    target.acountsafe_weichat = null;
    target.acountsafe_qq = null;

    boundPhoneView.setOnClickListener(null);
    boundPhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
    boundWeichatView.setOnClickListener(null);
    boundWeichatView = null;
    boundQqView.setOnClickListener(null);
    boundQqView = null;

    this.target = null;
  }
}
