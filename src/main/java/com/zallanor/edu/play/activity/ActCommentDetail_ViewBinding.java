/*
 * Butter Knife binding for ActCommentDetail. The constructor looks up each view in source by id,
 * stores it in the matching field of target, and hooks four of them to target.onClick; unbind
 * undoes all of this. Every lookup is required, so the constructor fails if the layout lacks one
 * of these ids or holds it under another view type. The four views that carry a listener are also
 * kept in private fields, so unbind can detach their listeners after the target's fields are
 * cleared. Calling unbind twice throws, because the first call nulls target.
 */
package com.zallanor.edu.play.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;

public class ActCommentDetail_ViewBinding<T extends ActCommentDetail> implements Unbinder {
  /**
   * Set to null by unbind, so a null here shows that a repeated unbind has happened.
   */
  protected T target;

  /**
   * Views with a click listener are held here only so unbind can remove it; backView has no
   * matching field in target.
   */
  private View replayClickView;

  private View deleteView;

  private View zanView;

  private View backView;

  @UiThread
  public ActCommentDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.mrl = Utils.findRequiredViewAsType(source, R.id.mrl, "field 'mrl'", MaterialRefreshLayout.class);
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    // The reply, delete and zan views need both a field and a click, so each is found once, cast
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.item_comment_replay_click, "field 'item_comment_replay_click' and method 'onClick'");
    target.item_comment_replay_click = Utils.castView(view, R.id.item_comment_replay_click, "field 'item_comment_replay_click'", TextView.class);
    replayClickView = view;
    // All four clicks go to the same target.onClick, which must tell them apart by v.getId(); the
    // debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_comment_delete, "field 'item_comment_delete' and method 'onClick'");
    target.item_comment_delete = Utils.castView(view, R.id.item_comment_delete, "field 'item_comment_delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_comment_zan, "field 'item_comment_zan' and method 'onClick'");
    target.item_comment_zan = Utils.castView(view, R.id.item_comment_zan, "field 'item_comment_zan'", TextView.class);
    zanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.item_comment_img = Utils.findRequiredViewAsType(source, R.id.item_comment_img, "field 'item_comment_img'", ImageView.class);
    target.item_comment_name = Utils.findRequiredViewAsType(source, R.id.item_comment_name, "field 'item_comment_name'", TextView.class);
    target.item_comment_content = Utils.findRequiredViewAsType(source, R.id.item_comment_content, "field 'item_comment_content'", TextView.class);
    target.item_comment_time = Utils.findRequiredViewAsType(source, R.id.item_comment_time, "field 'item_comment_time'", TextView.class);
    // iv_back has no field in target and is looked up only to attach its click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    // Guards against a second unbind, which would otherwise reach listener fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.divider = null;
    target.mrl = null;
    target.rcy = null;
    target.iv_nodata = null;
    target.item_comment_replay_click = null;
    target.item_comment_delete = null;
    target.item_comment_zan = null;
    target.item_comment_img = null;
    target.item_comment_name = null;
    target.item_comment_content = null;
    target.item_comment_time = null;

    // Listeners are removed so the views stop calling into the target once it is released.
    replayClickView.setOnClickListener(null);
    replayClickView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    zanView.setOnClickListener(null);
    zanView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
