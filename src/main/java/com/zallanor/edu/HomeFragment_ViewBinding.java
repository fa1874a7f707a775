/*
 * Binds HomeFragment's views by id from a source view, routes clicks on two of them to
 * target.onClick, and clears it all on unbind. The constructor finds each view with Utils and
 * throws if a required id is missing. The two clickable views are also kept in fields so that
 * unbind can detach their listeners. unbind runs once after the constructor; a second call finds
 * target null and throws.
 */
package com.zallanor.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.views.CusRadianView;
import com.zallanor.edu.views.tabview.XTabLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; target.home_search_tv holds the same view.
   */
  private View viewHomeSearchTv;

  /**
   * The classify view has no field on the target, so this is the only reference to it.
   */
  private View viewHomeClassfy;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ircview = Utils.findRequiredViewAsType(source, R.id.ircview, "field 'ircview'", CusRadianView.class);
    target.home_xtab = Utils.findRequiredViewAsType(source, R.id.home_xtab, "field 'home_xtab'", XTabLayout.class);
    target.home_title = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'home_title'", LinearLayout.class);
    // One lookup serves both the field and the click listener, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.home_search_tv, "field 'home_search_tv' and method 'onClick'");
    target.home_search_tv = Utils.castView(view, R.id.home_search_tv, "field 'home_search_tv'", TextView.class);
    viewHomeSearchTv = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.home_vp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'home_vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.home_classfy, "method 'onClick'");
    viewHomeClassfy = view;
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
    // this.target is nulled last, so a repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ircview = null;
    target.home_xtab = null;
    target.home_title = null;
    target.home_search_tv = null;
    target.home_vp = null;

    viewHomeSearchTv.setOnClickListener(null);
    viewHomeSearchTv = null;
    viewHomeClassfy.setOnClickListener(null);
    viewHomeClassfy = null;

    this.target = null;
  }
}
