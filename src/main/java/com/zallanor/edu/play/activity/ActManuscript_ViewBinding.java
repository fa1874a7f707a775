/*
 * Butter Knife binding for ActManuscript. The constructor finds each of the screen's views by id,
 * assigns it to the matching field of target, and routes clicks on manuscript_addcomment to
 * target.onClick and clicks on iv_back to target.back(). Every lookup is required, so a layout
 * that lacks one of these ids, or holds it under a different view type, fails at bind time rather
 * than at first use. unbind nulls the fields, detaches both listeners and clears target, so it can
 * run only once.
 */
package com.zallanor.edu.play.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class ActManuscript_ViewBinding<T extends ActManuscript> implements Unbinder {
  protected T target;

  /**
   * Both click views are kept so unbind can remove their listeners; only the add-comment view also
   * has a field in target.
   */
  private View backView;

  private View addCommentView;

  @UiThread
  public ActManuscript_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.manuscript_inword = Utils.findRequiredViewAsType(source, R.id.manuscript_inword, "field 'manuscript_inword'", TextView.class);
    target.manuscript_inwordweb = Utils.findRequiredViewAsType(source, R.id.manuscript_inwordweb, "field 'manuscript_inwordweb'", WebView.class);
    target.manuscript_teacherimg = Utils.findRequiredViewAsType(source, R.id.manuscript_teacherimg, "field 'manuscript_teacherimg'", ImageView.class);
    target.manuscript_teachername = Utils.findRequiredViewAsType(source, R.id.manuscript_teachername, "field 'manuscript_teachername'", TextView.class);
    target.manuscript_teachertime = Utils.findRequiredViewAsType(source, R.id.manuscript_teachertime, "field 'manuscript_teachertime'", TextView.class);
    target.manuscript_tabtablename = Utils.findRequiredViewAsType(source, R.id.manuscript_tabtablename, "field 'manuscript_tabtablename'", TextView.class);
    // manuscript_addcomment needs both a field and a click, so it is found once, cast to TextView
    // for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.manuscript_addcomment, "field 'manuscript_addcomment' and method 'onClick'");
    target.manuscript_addcomment = Utils.castView(view, R.id.manuscript_addcomment, "field 'manuscript_addcomment'", TextView.class);
    addCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // A second unbind throws here rather than touching listener fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.manuscript_inword = null;
    target.manuscript_inwordweb = null;
    target.manuscript_teacherimg = null;
    target.manuscript_teachername = null;
    target.manuscript_teachertime = null;
    target.manuscript_tabtablename = null;
    target.manuscript_addcomment = null;

    addCommentView.setOnClickListener(null);
    addCommentView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
