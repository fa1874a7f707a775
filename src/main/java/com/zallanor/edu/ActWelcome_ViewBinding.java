/*
 * Connects ActWelcome's annotated fields to the views in its layout and sends clicks on the skip
 * label to ActWelcome.onClick. The constructor looks up each view by id and throws if any is
 * missing or of the wrong type. unbind clears those fields and the click listener, and a second
 * unbind throws IllegalStateException.
 */
package com.zallanor.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

public class ActWelcome_ViewBinding<T extends ActWelcome> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener after the target's jump field is cleared.
   */
  private View jumpView;

  @UiThread
  public ActWelcome_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_welcome = Utils.findRequiredViewAsType(source, R.id.iv_welcome, "field 'iv_welcome'", ImageView.class);
    target.iv_animation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'iv_animation'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.jump, "field 'jump' and method 'onClick'");
    target.jump = Utils.castView(view, R.id.jump, "field 'jump'", TextView.class);
    jumpView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into a single call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_welcome = null;
    target.iv_animation = null;
    target.banner = null;
    target.mVideoView = null;
    target.jump = null;

    jumpView.setOnClickListener(null);
    jumpView = null;

    this.target = null;
  }
}
