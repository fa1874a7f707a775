/*
 * Fills ClassifyDetailFragment's annotated view fields from the given root view and routes clicks
 * on the search icon and the back button to search() and back(). The constructor keeps both
 * clicked views so that unbind() can clear their listeners. unbind() nulls every field and the
 * target, so a second call finds no target and throws IllegalStateException.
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

public class ClassifyDetailFragment_ViewBinding<T extends ClassifyDetailFragment> implements Unbinder {
  protected T target;

  private View titleIconView;

  private View backView;

  @UiThread
  public ClassifyDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    // The search icon is both a bound field and a click target, so it is looked up once, cast for
    // the field, and given the listener on that same view.
    view = Utils.findRequiredView(source, R.id.iv_titleic, "field 'iv_titleic' and method 'search'");
    target.iv_titleic = Utils.castView(view, R.id.iv_titleic, "field 'iv_titleic'", ImageView.class);
    titleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    target.classifydetail_vp = Utils.findRequiredViewAsType(source, R.id.classifydetail_vp, "field 'classifydetail_vp'", ViewPager.class);
    target.classifydetail_xtab = Utils.findRequiredViewAsType(source, R.id.classifydetail_xtab, "field 'classifydetail_xtab'", XTabLayout.class);
    // The back button has no field on the fragment, only a click method, so the view is kept only
    // for unbinding.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.iv_titleic = null;
    target.classifydetail_vp = null;
    target.classifydetail_xtab = null;

    // Listeners are cleared before the views are dropped, so the views stop holding the fragment
    // through the click closures.
    titleIconView.setOnClickListener(null);
    titleIconView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
