/*
 * Attaches the four views of a SearchCourseAdapter.ClassifyViewHolder to an item view by resource
 * id and detaches them on unbind. Each lookup uses ButterKnife's Utils with a class to cast to, so
 * the item layout must hold a LinearLayout, an ImageView and two TextViews under these ids, or
 * construction throws.
 */
package com.zallanor.edu.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class SearchCourseAdapter$ClassifyViewHolder_ViewBinding<T extends SearchCourseAdapter.ClassifyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchCourseAdapter$ClassifyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_parise = Utils.findRequiredViewAsType(source, R.id.item_parise, "field 'item_parise'", LinearLayout.class);
    target.item_parise_timetableiv = Utils.findRequiredViewAsType(source, R.id.item_parise_timetableiv, "field 'item_parise_timetableiv'", ImageView.class);
    target.item_parise_timetablename = Utils.findRequiredViewAsType(source, R.id.item_parise_timetablename, "field 'item_parise_timetablename'", TextView.class);
    target.item_parise_durationstr = Utils.findRequiredViewAsType(source, R.id.item_parise_durationstr, "field 'item_parise_durationstr'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind works only once: the first call nulls target, so any later call throws here rather
    // than on a null dereference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_parise = null;
    target.item_parise_timetableiv = null;
    target.item_parise_timetablename = null;
    target.item_parise_durationstr = null;
    this.target = null;
  }
}
