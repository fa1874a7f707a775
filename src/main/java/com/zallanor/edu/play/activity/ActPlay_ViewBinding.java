/*
 * Wires the playback screen's views into an ActPlay instance and sends all of their clicks to one
 * handler. The constructor looks up each view by id in the source view. Where ActPlay has a
 * matching field, it casts the view and stores it there. It gives every clickable view a
 * debouncing listener that calls target.onClick, and keeps a private reference to each one.
 * unbind() later uses those references to clear the ActPlay fields and detach every listener, so
 * construction must come first and unbind may run only once.
 */
package com.zallanor.edu.play.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.EditTextWithDel;
import com.zallanor.edu.views.MusicSeekBar;

public class ActPlay_ViewBinding<T extends ActPlay> implements Unbinder {
  /**
   * Holds the bound ActPlay until unbind() sets it to null; unbind() treats null as "already
   * unbound" and throws.
   */
  protected T target;

  /**
   * Each private View field keeps one clickable view so unbind() can remove its listener; seven of
   * them (back, back15, pre15, pre, next, manuscript, share) have no matching field on ActPlay and
   * are reachable only through these references.
   */
  private View playPauseView;

  private View playPlayView;

  private View playTimingView;

  private View playSpeedView;

  private View playListView;

  private View playZanView;

  private View playDownloadView;

  private View playCommentView;

  private View playBackView;

  private View playBack15View;

  private View playPre15View;

  private View playPreView;

  private View playNextView;

  private View playManuscriptView;

  private View playShareView;

  @UiThread
  public ActPlay_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing, naming
    // both the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'play_pause' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so the play_pause widget in the
    // layout must be an ImageView or a subclass.
    target.play_pause = Utils.castView(view, R.id.play_pause, "field 'play_pause'", ImageView.class);
    playPauseView = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives before the previous one has
    // finished dispatching, so a double tap reaches onClick once; every listener here forwards the
    // raw view, so ActPlay.onClick must tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_play, "field 'play_play' and method 'onClick'");
    target.play_play = Utils.castView(view, R.id.play_play, "field 'play_play'", ImageView.class);
    playPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are display-only: findRequiredViewAsType does the lookup and cast in one step
    // and no listener or private reference is kept, so unbind() only nulls their ActPlay fields.
    target.play_loading = Utils.findRequiredViewAsType(source, R.id.play_loading, "field 'play_loading'", ProgressBar.class);
    target.play_say = Utils.findRequiredViewAsType(source, R.id.play_say, "field 'play_say'", EditTextWithDel.class);
    target.play_img = Utils.findRequiredViewAsType(source, R.id.play_img, "field 'play_img'", ImageView.class);
    target.play_name = Utils.findRequiredViewAsType(source, R.id.play_name, "field 'play_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_timing, "field 'play_timing' and method 'onClick'");
    target.play_timing = Utils.castView(view, R.id.play_timing, "field 'play_timing'", TextView.class);
    playTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_speed, "field 'play_speed' and method 'onClick'");
    target.play_speed = Utils.castView(view, R.id.play_speed, "field 'play_speed'", TextView.class);
    playSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_list, "field 'play_list' and method 'onClick'");
    target.play_list = Utils.castView(view, R.id.play_list, "field 'play_list'", TextView.class);
    playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.play_seekbar = Utils.findRequiredViewAsType(source, R.id.play_seekbar, "field 'play_seekbar'", MusicSeekBar.class);
    target.play_progresstime = Utils.findRequiredViewAsType(source, R.id.play_progresstime, "field 'play_progresstime'", TextView.class);
    target.play_progressmaxtime = Utils.findRequiredViewAsType(source, R.id.play_progressmaxtime, "field 'play_progressmaxtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_zan, "field 'play_zan' and method 'onClick'");
    target.play_zan = Utils.castView(view, R.id.play_zan, "field 'play_zan'", TextView.class);
    playZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_download, "field 'play_download' and method 'onClick'");
    target.play_download = Utils.castView(view, R.id.play_download, "field 'play_download'", TextView.class);
    playDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_comment, "field 'play_comment' and method 'onClick'");
    target.play_comment = Utils.castView(view, R.id.play_comment, "field 'play_comment'", TextView.class);
    playCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the description mentions only the method, because these views get a click
    // handler but are never assigned to an ActPlay field.
    view = Utils.findRequiredView(source, R.id.play_back, "method 'onClick'");
    playBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_back15, "method 'onClick'");
    playBack15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pre15, "method 'onClick'");
    playPre15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pre, "method 'onClick'");
    playPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_next, "method 'onClick'");
    playNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_manuscript, "method 'onClick'");
    playManuscriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_share, "method 'onClick'");
    playShareView = view;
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
    // A second unbind() call, or one after a failed cleanup, fails fast here instead of
    // dereferencing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the ActPlay fields drops its references to the view tree, so nothing on the activity
    // keeps detached views reachable after unbinding.
    target.play_pause = null;
    target.play_play = null;
    target.play_loading = null;
    target.play_say = null;
    target.play_img = null;
    target.play_name = null;
    target.play_timing = null;
    target.play_speed = null;
    target.play_list = null;
    target.play_seekbar = null;
    target.play_progresstime = null;
    target.play_progressmaxtime = null;
    target.play_zan = null;
    target.play_download = null;
    target.play_comment = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the ActPlay instance and a view that outlives unbinding would otherwise still call into
    // it.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    playPlayView.setOnClickListener(null);
    playPlayView = null;
    playTimingView.setOnClickListener(null);
    playTimingView = null;
    playSpeedView.setOnClickListener(null);
    playSpeedView = null;
    playListView.setOnClickListener(null);
    playListView = null;
    playZanView.setOnClickListener(null);
    playZanView = null;
    playDownloadView.setOnClickListener(null);
    playDownloadView = null;
    playCommentView.setOnClickListener(null);
    playCommentView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;
    playBack15View.setOnClickListener(null);
    playBack15View = null;
    playPre15View.setOnClickListener(null);
    playPre15View = null;
    playPreView.setOnClickListener(null);
    playPreView = null;
    playNextView.setOnClickListener(null);
    playNextView = null;
    playManuscriptView.setOnClickListener(null);
    playManuscriptView = null;
    playShareView.setOnClickListener(null);
    playShareView = null;

    // Clearing target last marks the binding as spent; any later unbind() hits the check above.
    this.target = null;
  }
}
