/*
 * Binds ActAd's views. The constructor looks up the web view and the title in source and stores
 * them in the activity's fields. It also wires the back icon to target.onClick through a
 * debouncing listener. unbind undoes every step and may run only once: after the first call target
 * is null, so a second call throws IllegalStateException.
 */
package com.zallanor.edu.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class ActAd_ViewBinding<T extends ActAd> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View backView;

  @UiThread
  public ActAd_ViewBinding(final T target, View source) {
    this.target = target;

    target.ad_webview = Utils.findRequiredViewAsType(source, R.id.ad_webview, "field 'ad_webview'", WebView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    // The guard makes a repeated unbind fail at once instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ad_webview = null;
    target.titleName = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
