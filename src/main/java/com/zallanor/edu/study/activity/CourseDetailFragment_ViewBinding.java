/*
 * Binds the views of the course detail layout to CourseDetailFragment fields and wires its click
 * targets. The collect button and the title icon both go to onClick, which tells them apart by
 * view id, and the back icon goes to back. The constructor must run on the UI thread. unbind
 * clears every bound field and listener exactly once.
 */
package com.zallanor.edu.study.activity;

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

public class CourseDetailFragment_ViewBinding<T extends CourseDetailFragment> implements Unbinder {
  protected T target;

  private View addCourseView;

  private View titleIconView;

  private View backView;

  @UiThread
  public CourseDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing from source or the view has a different
    // type, naming the field in the message.
    target.coursedetail_xtab = Utils.findRequiredViewAsType(source, R.id.coursedetail_xtab, "field 'coursedetail_xtab'", XTabLayout.class);
    target.coursedetail_vp = Utils.findRequiredViewAsType(source, R.id.coursedetail_vp, "field 'coursedetail_vp'", ViewPager.class);
    target.coursedetail_iv = Utils.findRequiredViewAsType(source, R.id.coursedetail_iv, "field 'coursedetail_iv'", ImageView.class);
    target.coursedetail_title = Utils.findRequiredViewAsType(source, R.id.coursedetail_title, "field 'coursedetail_title'", TextView.class);
    target.coursedetail_title1 = Utils.findRequiredViewAsType(source, R.id.coursedetail_title1, "field 'coursedetail_title1'", TextView.class);
    target.coursedetail_teacher = Utils.findRequiredViewAsType(source, R.id.coursedetail_teacher, "field 'coursedetail_teacher'", TextView.class);
    View view;
    // This view serves as both a field and a click target, so it is looked up once and then cast,
    // rather than found twice.
    view = Utils.findRequiredView(source, R.id.coursedetail_addcourse, "field 'coursedetail_addcourse' and method 'onClick'");
    target.coursedetail_addcourse = Utils.castView(view, R.id.coursedetail_addcourse, "field 'coursedetail_addcourse'", TextView.class);
    addCourseView = view;
    // The debounced listener ignores a repeated click that comes before the previous one has been
    // handled, then routes the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.coursedetail_isfinishi = Utils.findRequiredViewAsType(source, R.id.coursedetail_isfinishi, "field 'coursedetail_isfinishi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_titleic, "field 'iv_titleic' and method 'onClick'");
    target.iv_titleic = Utils.castView(view, R.id.iv_titleic, "field 'iv_titleic'", ImageView.class);
    titleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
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
    // After the first unbind, target is null, so a repeat call throws here before touching any
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coursedetail_xtab = null;
    target.coursedetail_vp = null;
    target.coursedetail_iv = null;
    target.coursedetail_title = null;
    target.coursedetail_title1 = null;
    target.coursedetail_teacher = null;
    target.coursedetail_addcourse = null;
    target.coursedetail_isfinishi = null;
    target.iv_titleic = null;
    target.titleName = null;

    // Clearing the listeners drops the anonymous listeners that capture target, and nulling the
    // stored views releases them.
    addCourseView.setOnClickListener(null);
    addCourseView = null;
    titleIconView.setOnClickListener(null);
    titleIconView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, so the guard above only passes while the bindings are still in place.
    this.target = null;
  }
}
