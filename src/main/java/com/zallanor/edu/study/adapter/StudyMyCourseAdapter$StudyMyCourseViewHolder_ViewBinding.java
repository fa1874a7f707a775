/*
 * Binds the five card views of a StudyMyCourseAdapter view holder. The constructor looks up each
 * id in the row view and assigns the matching package-visible holder field. unbind nulls those
 * fields and the target, and may run only once.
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

public class StudyMyCourseAdapter$StudyMyCourseViewHolder_ViewBinding<T extends StudyMyCourseAdapter.StudyMyCourseViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public StudyMyCourseAdapter$StudyMyCourseViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from item_home_class's layout or has another
        // view type. The quoted field name in the call goes into that error.
        target.item_home_classteacher = Utils.findRequiredViewAsType(source, R.id.item_home_classteacher, "field 'item_home_classteacher'", TextView.class);
        target.item_home_class = Utils.findRequiredViewAsType(source, R.id.item_home_class, "field 'item_home_class'", LinearLayout.class);
        target.item_home_classiv = Utils.findRequiredViewAsType(source, R.id.item_home_classiv, "field 'item_home_classiv'", ImageView.class);
        target.item_home_classname = Utils.findRequiredViewAsType(source, R.id.item_home_classname, "field 'item_home_classname'", TextView.class);
        target.item_home_classinfo = Utils.findRequiredViewAsType(source, R.id.item_home_classinfo, "field 'item_home_classinfo'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind clears target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item_home_classteacher = null;
        target.item_home_class = null;
        target.item_home_classiv = null;
        target.item_home_classname = null;
        target.item_home_classinfo = null;

        this.target = null;
    }
}
