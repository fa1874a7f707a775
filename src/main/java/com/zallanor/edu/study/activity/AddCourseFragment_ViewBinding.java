/*
 * Attaches the views of an AddCourseFragment layout to the fragment's fields and wires two click
 * targets: the title icon to the fragment's onClick and the back icon to its back method. The
 * constructor does all of the lookups and listener setup, and it must run on the UI thread. unbind
 * undoes this work once, clearing the fragment fields and the stored click views.
 */
package com.zallanor.edu.study.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;
import com.zallanor.edu.views.tabview.XTabLayout;

public class AddCourseFragment_ViewBinding<T extends AddCourseFragment> implements Unbinder {
  protected T target;

  private View iconTitleView;

  private View backView;

  @UiThread
  public AddCourseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has another type,
    // and the quoted field name appears in that error.
    target.classifydetail_xtab = Utils.findRequiredViewAsType(source, R.id.classifydetail_xtab, "field 'classifydetail_xtab'", XTabLayout.class);
    target.mrl = Utils.findRequiredViewAsType(source, R.id.mrl, "field 'mrl'", MaterialRefreshLayout.class);
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_titleic, "method 'onClick'");
    iconTitleView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, then passes the clicked view on to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after the target is cleared, throws instead of failing with a
    // null error on the click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classifydetail_xtab = null;
    target.mrl = null;
    target.rcy = null;
    target.iv_nodata = null;

    // Removing the listeners drops the anonymous listeners, which each hold a reference to target.
    iconTitleView.setOnClickListener(null);
    iconTitleView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
