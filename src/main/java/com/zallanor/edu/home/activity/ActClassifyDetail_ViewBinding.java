/*
 * Binds ActClassifyDetail's views. The constructor stores the title, the search icon, the pager
 * and the tab strip in the activity's fields. It also attaches debouncing click listeners: the
 * search icon calls search() and the back icon calls back(). unbind nulls the four fields, removes
 * both listeners and clears target, so a second call throws IllegalStateException.
 */
package com.zallanor.edu.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.tabview.XTabLayout;

public class ActClassifyDetail_ViewBinding<T extends ActClassifyDetail> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the search listener.
   */
  private View searchView;

  /**
   * Kept so that unbind can remove the back listener.
   */
  private View backView;

  @UiThread
  public ActClassifyDetail_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    View view;
    // One lookup serves both a field and a click method. The description names both, and it is the
    // text used in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_titleic, "field 'iv_titleic' and method 'search'");
    // Checks that the view found above is an ImageView before it is stored in the field.
    target.iv_titleic = Utils.castView(view, R.id.iv_titleic, "field 'iv_titleic'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.classifydetail_vp = Utils.findRequiredViewAsType(source, R.id.classifydetail_vp, "field 'classifydetail_vp'", ViewPager.class);
    target.classifydetail_xtab = Utils.findRequiredViewAsType(source, R.id.classifydetail_xtab, "field 'classifydetail_xtab'", XTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.iv_titleic = null;
    target.classifydetail_vp = null;
    target.classifydetail_xtab = null;

    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
