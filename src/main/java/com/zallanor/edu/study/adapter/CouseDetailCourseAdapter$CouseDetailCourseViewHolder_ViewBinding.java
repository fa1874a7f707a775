/*
 * Binds the eight row views of a CouseDetailCourseAdapter view holder. The constructor looks up
 * each id in the row's view and stores it in the holder's package-visible field of the same name.
 * unbind nulls the same fields and then the target. The holder must be bound this way before the
 * adapter's bindItemViewHolder touches these fields, and unbind may run only once.
 */
package com.zallanor.edu.study.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class CouseDetailCourseAdapter$CouseDetailCourseViewHolder_ViewBinding<T extends CouseDetailCourseAdapter.CouseDetailCourseViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public CouseDetailCourseAdapter$CouseDetailCourseViewHolder_ViewBinding(T target,
                                                         View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the row layout or has another view type,
        // with the quoted field name in the message. A layout edit that drops or retypes any of
        // these ids therefore fails when the holder is created, not later during binding.
        target.dialog_item_num = Utils.findRequiredViewAsType(source, R.id.dialog_item_num, "field 'dialog_item_num'", TextView.class);
        target.item_course = Utils.findRequiredViewAsType(source, R.id.item_course, "field 'item_course'", LinearLayout.class);
        target.item_coursedown = Utils.findRequiredViewAsType(source, R.id.item_coursedown, "field 'item_coursedown'", ImageView.class);
        target.item_coursename = Utils.findRequiredViewAsType(source, R.id.item_coursename, "field 'item_coursename'", TextView.class);
        target.item_coursetime = Utils.findRequiredViewAsType(source, R.id.item_coursetime, "field 'item_coursetime'", TextView.class);
        target.item_coursetotleplay = Utils.findRequiredViewAsType(source, R.id.item_coursetotleplay, "field 'item_coursetotleplay'", TextView.class);
        target.item_coursetotletack = Utils.findRequiredViewAsType(source, R.id.item_coursetotletack, "field 'item_coursetotletack'", TextView.class);
        target.item_coursetotletime = Utils.findRequiredViewAsType(source, R.id.item_coursetotletime, "field 'item_coursetotletime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind again fails here because the last step below clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field lets the row's views be released even while the holder object itself
        // stays referenced.
        target.dialog_item_num = null;
        target.item_course = null;
        target.item_coursedown = null;
        target.item_coursename = null;
        target.item_coursetime = null;
        target.item_coursetotleplay = null;
        target.item_coursetotletack = null;
        target.item_coursetotletime = null;

        this.target = null;
    }
}
