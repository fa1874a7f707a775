/*
 * Looks up the five views of one course row in a given view tree and stores them in the holder's
 * fields, then sets those fields back to null on unbind. The constructor does every lookup up
 * front, so the holder is ready to bind once it is built. unbind can run only once, because it
 * clears the target and a second call throws.
 */
package com.zallanor.edu.study.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class StudyMyRecordAdapter$StudyMyCourseViewHolder_ViewBinding<T extends StudyMyRecordAdapter.StudyMyCourseViewHolder> implements Unbinder {
    /**
     * The holder whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    @UiThread
    public StudyMyRecordAdapter$StudyMyCourseViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or names a view of another type, and
        // the quoted field name goes into the error, so a layout mismatch fails here rather than
        // later at bind time.
        target.item_home_classteacher = Utils.findRequiredViewAsType(source, R.id.item_home_classteacher, "field 'item_home_classteacher'", TextView.class);
        target.item_home_class = Utils.findRequiredViewAsType(source, R.id.item_home_class, "field 'item_home_class'", LinearLayout.class);
        target.item_home_classiv = Utils.findRequiredViewAsType(source, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
        target.item_home_classname = Utils.findRequiredViewAsType(source, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
        target.item_home_classinfo = Utils.findRequiredViewAsType(source, R.id.item_home_classinfo, "field 'item_home_classinfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item_home_classteacher = null;
        target.item_home_class = null;
        target.item_home_classiv = null;
        target.item_home_classname = null;
        target.item_home_classinfo = null;

        // Dropping the reference lets the holder be collected and marks this binder as spent.
        this.target = null;
    }
}
