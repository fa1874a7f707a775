/*
 * Connects the four view fields of a praise row holder to views in the inflated row by resource
 * id, and clears them again on unbind. Each binding can be unbound only once, because the target
 * reference is dropped at the end.
 */
package com.zallanor.edu.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class AcountPraiseAdapter$PraiseViewholder_ViewBinding<T extends AcountPraiseAdapter.PraiseViewholder> implements Unbinder {
  protected T target;

  @UiThread
  public AcountPraiseAdapter$PraiseViewholder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has a different class, naming the quoted
    // field in the message.
    target.item_parise = Utils.findRequiredViewAsType(source, R.id.item_parise, "field 'item_parise'", LinearLayout.class);
    target.item_parise_timetableiv = Utils.findRequiredViewAsType(source, R.id.item_parise_timetableiv, "field 'item_parise_timetableiv'", ImageView.class);
    target.item_parise_timetablename = Utils.findRequiredViewAsType(source, R.id.item_parise_timetablename, "field 'item_parise_timetablename'", TextView.class);
    target.item_parise_durationstr = Utils.findRequiredViewAsType(source, R.id.item_parise_durationstr, "field 'item_parise_durationstr'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the call throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_parise = null;
    target.item_parise_timetableiv = null;
    target.item_parise_timetablename = null;
    target.item_parise_durationstr = null;

    this.target = null;
  }
}
