/*
 * Connects a DownloadFragment to its layout. The constructor finds each required view under the
 * source root, writes it into the fragment's fields and attaches debounced click listeners; unbind
 * clears the fields and detaches those listeners. Three clickable views route to the fragment's
 * single onClick, which switches on the view id, and the back view routes to back. unbind may run
 * once: a null target marks the bindings as cleared, and a second call throws.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

/**
 * Holds each clickable view so its listener can be removed even after the fragment's fields are
 * set to null.
 */
public class DownloadFragment_ViewBinding<T extends DownloadFragment> implements Unbinder {
  protected T target;

  private View confirmView;

  private View allCheckView;

  private View allDeleteView;

  private View backView;

  @UiThread
  public DownloadFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.download_rcy = Utils.findRequiredViewAsType(source, R.id.download_rcy, "field 'download_rcy'", RecyclerView.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
    // A missing or wrongly typed view makes the lookup throw with the quoted description, which
    // names both the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.download_edit = Utils.findRequiredViewAsType(source, R.id.download_edit, "field 'download_edit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.download_all_check, "field 'download_all_check' and method 'onClick'");
    target.download_all_check = Utils.castView(view, R.id.download_all_check, "field 'download_all_check'", Button.class);
    allCheckView = view;
    // Both bottom buttons share the header's onClick, and the fragment tells them apart only by
    // view id, so these ids must stay distinct.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_all_delete, "field 'download_all_delete' and method 'onClick'");
    target.download_all_delete = Utils.castView(view, R.id.download_all_delete, "field 'download_all_delete'", Button.class);
    allDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view is stored only here, not on the fragment, since only its click is bound.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.download_rcy = null;
    target.iv_nodata = null;
    target.confirm = null;
    target.download_edit = null;
    target.download_all_check = null;
    target.download_all_delete = null;

    // Listeners are removed before the references are dropped, so no debounced click reaches the
    // fragment after its fields are null.
    confirmView.setOnClickListener(null);
    confirmView = null;
    allCheckView.setOnClickListener(null);
    allCheckView = null;
    allDeleteView.setOnClickListener(null);
    allDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    this.target = null;
  }
}
