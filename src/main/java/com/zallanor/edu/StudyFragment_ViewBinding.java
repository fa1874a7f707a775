/*
 * Connects StudyFragment's annotated fields and onClick handler to the inflated layout using
 * ButterKnife. The constructor looks up each required view and casts it into the target's field.
 * For the five clickable views, it also installs a debouncing listener that forwards to
 * target.onClick and keeps the view in a field. unbind reverses this: it nulls the target's
 * fields, detaches every listener and drops the target, so a second call throws.
 */
package com.zallanor.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StudyFragment_ViewBinding<T extends StudyFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131296827;

  private View view2131296828;

  private View view2131296820;

  private View view2131296821;

  private View view2131296826;

  @UiThread
  public StudyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.study_mycoursercy = Utils.findRequiredViewAsType(source, R.id.study_mycourse_rcy, "field 'study_mycoursercy'", RecyclerView.class);
    target.study_myrecord_rcy = Utils.findRequiredViewAsType(source, R.id.study_myrecord_rcy, "field 'study_myrecord_rcy'", RecyclerView.class);
    // This view is both a field and a click source, so it is found once, cast into the field, and
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.study_rb_mycourse, "field 'study_rb_mycourse' and method 'onClick'");
    target.study_rb_mycourse = Utils.castView(view, R.id.study_rb_mycourse, "field 'study_rb_mycourse'", RadioButton.class);
    view2131296827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_addcourse, "field 'study_addcourse' and method 'onClick'");
    target.study_addcourse = Utils.castView(view, R.id.study_addcourse, "field 'study_addcourse'", ImageView.class);
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_nodata, "field 'study_nodata' and method 'onClick'");
    target.study_nodata = Utils.castView(view, R.id.study_nodata, "field 'study_nodata'", ImageView.class);
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.study_mycourse = Utils.findRequiredViewAsType(source, R.id.study_mycourse, "field 'study_mycourse'", LinearLayout.class);
    target.study_myrecord = Utils.findRequiredViewAsType(source, R.id.study_myrecord, "field 'study_myrecord'", LinearLayout.class);
    // The record radio button and the clear-record view only get listeners, since the fragment has
    // no fields for them.
    view = Utils.findRequiredView(source, R.id.study_rb_record, "method 'onClick'");
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_clearrecord, "method 'onClick'");
    view2131296826 = view;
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
    // A second unbind finds a null target and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.iv_back = null;
    target.study_mycoursercy = null;
    target.study_myrecord_rcy = null;
    target.study_rb_mycourse = null;
    target.study_addcourse = null;
    target.study_nodata = null;
    target.study_mycourse = null;
    target.study_myrecord = null;

    // Detaching the listeners means the views no longer hold the fragment through the forwarding
    // listeners.
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;

    // Cleared last, which marks the binding as unbound.
    this.target = null;
  }
}
