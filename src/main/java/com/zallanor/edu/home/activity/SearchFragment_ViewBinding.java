/*
 * Connects SearchFragment's view fields and click handlers to its inflated layout, and undoes this
 * in unbind. The constructor looks up each required view by id, assigns it to the fragment's
 * fields, and routes clicks on the cancel view to back() and clicks on the delete-history view to
 * onClick. unbind may run once: it nulls the fragment's view fields and detaches both listeners,
 * and a second call throws IllegalStateException.
 */
package com.zallanor.edu.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View searchCancleView;

  private View deleteHistoryView;

  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.search_historyfl = Utils.findRequiredViewAsType(source, R.id.search_historyfl, "field 'search_historyfl'", TagFlowLayout.class);
    target.search_coursefl = Utils.findRequiredViewAsType(source, R.id.search_coursefl, "field 'search_coursefl'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'search_cancle' and method 'back'");
    target.search_cancle = Utils.castView(view, R.id.search_cancle, "field 'search_cancle'", TextView.class);
    searchCancleView = view;
    // Butter Knife's debouncing listener drops taps that arrive while an earlier click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    target.search_mrl = Utils.findRequiredViewAsType(source, R.id.search_mrl, "field 'search_mrl'", MaterialRefreshLayout.class);
    target.search_searched = Utils.findRequiredViewAsType(source, R.id.search_searched, "field 'search_searched'", RecyclerView.class);
    // This view is bound only for its click and has no field in the fragment, so only this class
    // holds it.
    view = Utils.findRequiredView(source, R.id.search_deletehistory, "method 'onClick'");
    deleteHistoryView = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_historyfl = null;
    target.search_coursefl = null;
    target.search_cancle = null;
    target.search_et = null;
    target.iv_nodata = null;
    target.search_mrl = null;
    target.search_searched = null;

    // Listeners are removed so the views no longer call into the fragment.
    searchCancleView.setOnClickListener(null);
    searchCancleView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;

    // Clearing target marks the binding as used, so a later call fails the check above.
    this.target = null;
  }
}
