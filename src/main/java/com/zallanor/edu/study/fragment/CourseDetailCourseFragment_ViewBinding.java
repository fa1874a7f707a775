/*
 * Connects the fragment's annotated view fields and click handler to the inflated layout, and
 * undoes that on unbind. The constructor looks up each required view by id and casts it to its
 * field type. It keeps the play-order and play-all views so unbind can remove their listeners.
 * Both of those views forward clicks to target.onClick through a debouncing listener. unbind
 * clears every bound field and both listeners, and throws if it is called a second time.
 */
package com.zallanor.edu.study.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;

public class CourseDetailCourseFragment_ViewBinding<T extends CourseDetailCourseFragment> implements Unbinder {
  /**
   * unbind sets this to null, and its null check uses that to detect a repeated unbind.
   */
  protected T target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View playOrderView;

  private View playAllView;

  @UiThread
  public CourseDetailCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.coursecourse_rcy = Utils.findRequiredViewAsType(source, R.id.coursecourse_rcy, "field 'coursecourse_rcy'", RecyclerView.class);
    target.coursecourse_playlayout = Utils.findRequiredViewAsType(source, R.id.coursecourse_playlayout, "field 'coursecourse_playlayout'", RelativeLayout.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    // The view is looked up first and cast afterwards, so the plain reference can be kept for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.coursecourse_playorder, "field 'coursecourse_playorder' and method 'onClick'");
    target.coursecourse_playorder = Utils.castView(view, R.id.coursecourse_playorder, "field 'coursecourse_playorder'", ImageView.class);
    playOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coursecourse_playall, "field 'coursecourse_playall' and method 'onClick'");
    target.coursecourse_playall = Utils.castView(view, R.id.coursecourse_playall, "field 'coursecourse_playall'", TextView.class);
    playAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mrl = Utils.findRequiredViewAsType(source, R.id.mrl, "field 'mrl'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coursecourse_rcy = null;
    target.coursecourse_playlayout = null;
    target.iv_nodata = null;
    target.coursecourse_playorder = null;
    target.coursecourse_playall = null;
    target.mrl = null;

    // Clearing the listeners removes the views' references to the fragment, which the anonymous
    // listeners hold through target.
    playOrderView.setOnClickListener(null);
    playOrderView = null;
    playAllView.setOnClickListener(null);
    playAllView = null;

    this.target = null;
  }
}
