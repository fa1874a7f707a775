/*
 * Connects AcountFragment's annotated fields and its onClick handler to the inflated view tree and
 * later releases them. The constructor looks up each required view by id, assigns the seven field
 * views to the target, and gives all ten click targets a debouncing listener that forwards the
 * view to target.onClick. The clickable views are kept in fields so that unbind can detach their
 * listeners. unbind can run once: it clears the target's fields, removes every listener, and drops
 * the target.
 */
package com.zallanor.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

public class AcountFragment_ViewBinding<T extends AcountFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a second call.
   */
  protected T target;

  /**
   * These references exist only so that unbind can remove the listeners; acount_vip is also kept
   * on the target, but download, recommend and the rest are not.
   */
  private View vipView;

  private View downloadView;

  private View recommendView;

  private View feedbackView;

  private View settingView;

  private View messageView;

  private View editView;

  private View loginView;

  private View concernView;

  private View collectionView;

  @UiThread
  public AcountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that quotes the given description if the id is
    // absent, so each id listed here must exist in the layout that source comes from.
    view = Utils.findRequiredView(source, R.id.acount_vip, "field 'acount_vip' and method 'onClick'");
    target.acount_vip = Utils.castView(view, R.id.acount_vip, "field 'acount_vip'", LinearLayout.class);
    vipView = view;
    // DebouncingOnClickListener drops clicks that follow too closely after an earlier one, then
    // passes the clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are bound as fields only; none of them gets a click listener.
    target.acount_mode = Utils.findRequiredViewAsType(source, R.id.acount_mode, "field 'acount_mode'", SwitchButton.class);
    target.acount_mode_lightorbg = Utils.findRequiredViewAsType(source, R.id.acount_mode_lightorbg, "field 'acount_mode_lightorbg'", TextView.class);
    target.acount_vipinfo = Utils.findRequiredViewAsType(source, R.id.acount_vipinfo, "field 'acount_vipinfo'", TextView.class);
    target.acount_vipopen = Utils.findRequiredViewAsType(source, R.id.acount_vipopen, "field 'acount_vipopen'", TextView.class);
    target.acount_avator = Utils.findRequiredViewAsType(source, R.id.acount_avator, "field 'acount_avator'", ImageView.class);
    target.acount_name = Utils.findRequiredViewAsType(source, R.id.acount_name, "field 'acount_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acount_download, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acount_recommend, "method 'onClick'");
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acount_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acount_message, "method 'onClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acount_edit, "method 'onClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acount_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acount_concern, "method 'onClick'");
    concernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acount_collection, "method 'onClick'");
    collectionView = view;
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
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.acount_vip = null;
    target.acount_mode = null;
    target.acount_mode_lightorbg = null;
    target.acount_vipinfo = null;
    target.acount_vipopen = null;
    target.acount_avator = null;
    target.acount_name = null;

    // Detaching the listeners stops the views from holding anonymous classes that reference the
    // target after unbind.
    vipView.setOnClickListener(null);
    vipView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    editView.setOnClickListener(null);
    editView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    concernView.setOnClickListener(null);
    concernView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;

    this.target = null;
  }
}
