/*
 * Butter Knife view binding for the reply row holder in CommentDetailReplayAdapter. The
 * constructor looks up seven child views by id inside the row view and stores each one in the
 * matching holder field, throwing if any is missing or has the wrong type. unbind sets those
 * fields to null and then drops the holder, so the holder no longer keeps references to the row's
 * views.
 */
package com.zallanor.edu.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class CommentDetailReplayAdapter$CommentDetailReplayViewHolder_ViewBinding<T extends CommentDetailReplayAdapter.CommentDetailReplayViewHolder> implements Unbinder {
  /**
   * Holder being filled in; it becomes null once unbind has run, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public CommentDetailReplayAdapter$CommentDetailReplayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a row layout without this id, or with a view of another class under
    // it, fails at bind time instead of leaving the field null.
    target.item_comment_replay_click = Utils.findRequiredViewAsType(source, R.id.item_comment_replay_click, "field 'item_comment_replay_click'", TextView.class);
    target.item_comment_delete = Utils.findRequiredViewAsType(source, R.id.item_comment_delete, "field 'item_comment_delete'", ImageView.class);
    target.item_comment_zan = Utils.findRequiredViewAsType(source, R.id.item_comment_zan, "field 'item_comment_zan'", TextView.class);
    target.item_comment_img = Utils.findRequiredViewAsType(source, R.id.item_comment_img, "field 'item_comment_img'", ImageView.class);
    target.item_comment_name = Utils.findRequiredViewAsType(source, R.id.item_comment_name, "field 'item_comment_name'", TextView.class);
    target.item_comment_content = Utils.findRequiredViewAsType(source, R.id.item_comment_content, "field 'item_comment_content'", TextView.class);
    target.item_comment_time = Utils.findRequiredViewAsType(source, R.id.item_comment_time, "field 'item_comment_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the holder already released and throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_comment_replay_click = null;
    target.item_comment_delete = null;
    target.item_comment_zan = null;
    target.item_comment_img = null;
    target.item_comment_name = null;
    target.item_comment_content = null;
    target.item_comment_time = null;

    this.target = null;
  }
}
