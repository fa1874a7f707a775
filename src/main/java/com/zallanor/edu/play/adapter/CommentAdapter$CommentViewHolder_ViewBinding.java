/*
 * Fills the view fields of a CommentAdapter.CommentViewHolder from one inflated comment item view.
 * The constructor stores the holder and resolves nine ids, casting each view to its field type.
 * unbind() reverses this by nulling those same fields. No click listeners are attached here;
 * CommentAdapter sets them when it binds an item.
 */
package com.zallanor.edu.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class CommentAdapter$CommentViewHolder_ViewBinding<T extends CommentAdapter.CommentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentAdapter$CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_comment_replay_rcy = Utils.findRequiredViewAsType(source, R.id.item_comment_replay_rcy, "field 'item_comment_replay_rcy'", RecyclerView.class);
    target.item_comment_replay = Utils.findRequiredViewAsType(source, R.id.item_comment_replay, "field 'item_comment_replay'", LinearLayout.class);
    target.item_comment_replay_click = Utils.findRequiredViewAsType(source, R.id.item_comment_replay_click, "field 'item_comment_replay_click'", TextView.class);
    target.item_comment_lookallreplay = Utils.findRequiredViewAsType(source, R.id.item_comment_lookallreplay, "field 'item_comment_lookallreplay'", TextView.class);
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
    // Guards against unbinding twice: target is null only after a completed unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_comment_replay_rcy = null;
    target.item_comment_replay = null;
    target.item_comment_replay_click = null;
    target.item_comment_lookallreplay = null;
    target.item_comment_zan = null;
    target.item_comment_img = null;
    target.item_comment_name = null;
    target.item_comment_content = null;
    target.item_comment_time = null;

    // Dropping the holder reference makes any further unbind() call fail at the check above.
    this.target = null;
  }
}
