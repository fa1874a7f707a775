/*
 * Attaches MainActivity1's play button and playbar views to the activity's fields by resource id.
 * For the four clickable views it also installs debounced listeners that all call target.onClick
 * with the tapped view. The constructor needs the activity's layout to exist already. unbind
 * undoes this: it nulls the fields, removes the listeners and marks the binding cleared, so a
 * second unbind throws.
 */
package com.zallanor.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.utils.floatutil.PlayImageView;
import com.zallanor.edu.views.CircleImageView;

/**
 * Binds MainActivity1's floating play button and playbar. Taps on the playbar and on its pause,
 * play and close buttons reach target.onClick through DebouncingOnClickListener.
 */
public class MainActivity1_ViewBinding<T extends MainActivity1> implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * References are kept only for the clickable views, so unbind can take their listeners off.
   */
  private View playbarView;

  private View playbarPauseView;

  private View playbarPlayView;

  private View playbarClossView;

  @UiThread
  public MainActivity1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when source has no such id or the view has another type, so a
    // missing view fails here at bind time instead of showing up later as null.
    target.iv_paly = Utils.findRequiredViewAsType(source, R.id.iv_paly, "field 'iv_paly'", PlayImageView.class);
    view = Utils.findRequiredView(source, R.id.playbar, "field 'playbar' and method 'onClick'");
    // The description string is used only in the error message when the cast fails.
    target.playbar = Utils.castView(view, R.id.playbar, "field 'playbar'", LinearLayout.class);
    playbarView = view;
    // DebouncingOnClickListener filters taps that come in quick succession and passes the rest on
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One onClick serves all four views; the activity tells them apart by the view passed in.
        target.onClick(p0);
      }
    });
    target.playbar_artist = Utils.findRequiredViewAsType(source, R.id.playbar_artist, "field 'playbar_artist'", CircleImageView.class);
    target.playbar_audioinfo = Utils.findRequiredViewAsType(source, R.id.playbar_audioinfo, "field 'playbar_audioinfo'", TextView.class);
    target.playbar_audioname = Utils.findRequiredViewAsType(source, R.id.playbar_audioname, "field 'playbar_audioname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playbar_pause, "field 'playbar_pause' and method 'onClick'");
    target.playbar_pause = Utils.castView(view, R.id.playbar_pause, "field 'playbar_pause'", ImageView.class);
    playbarPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playbar_play, "field 'playbar_play' and method 'onClick'");
    target.playbar_play = Utils.castView(view, R.id.playbar_play, "field 'playbar_play'", ImageView.class);
    playbarPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playbar_closs, "field 'playbar_closs' and method 'onClick'");
    target.playbar_closs = Utils.castView(view, R.id.playbar_closs, "field 'playbar_closs'", ImageView.class);
    playbarClossView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_paly = null;
    target.playbar = null;
    target.playbar_artist = null;
    target.playbar_audioinfo = null;
    target.playbar_audioname = null;
    target.playbar_pause = null;
    target.playbar_play = null;
    target.playbar_closs = null;

    // Listeners are removed so the views no longer hold the activity after unbind.
    playbarView.setOnClickListener(null);
    playbarView = null;
    playbarPauseView.setOnClickListener(null);
    playbarPauseView = null;
    playbarPlayView.setOnClickListener(null);
    playbarPlayView = null;
    playbarClossView.setOnClickListener(null);
    playbarClossView = null;

    // Clearing target last is what marks the binding as cleared.
    this.target = null;
  }
}
