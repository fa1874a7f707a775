/*
 * Butter Knife view binding for the one-line reply holder in CommentReplayAdapter. The constructor
 * finds item_comment_replay_content in the row view and stores it on the holder, throwing if it is
 * missing. unbind clears that field and releases the holder, so a second unbind throws.
 */
package com.zallanor.edu.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class CommentReplayAdapter$CommentReplayViewHolder_ViewBinding<T extends CommentReplayAdapter.CommentReplayViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentReplayAdapter$CommentReplayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup, so a row layout without this TextView fails here at bind time.
    target.item_comment_replay_content = Utils.findRequiredViewAsType(source, R.id.item_comment_replay_content, "field 'item_comment_replay_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_comment_replay_content = null;

    this.target = null;
  }
}
