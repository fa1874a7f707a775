/*
 * Looks up the seven views of the course detail content layout in a given tree and assigns them to
 * the fragment's fields, then sets them back to null in unbind. Each lookup checks presence and
 * type, so a layout missing one of these ids, or using another view class for one, fails while the
 * binding is built. It does not wait until initData touches that field. unbind can run only once:
 * it clears the target, and a second call throws IllegalStateException.
 */
package com.zallanor.edu.study.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CourseDetailContentFragment_ViewBinding<T extends CourseDetailContentFragment> implements Unbinder {
    /**
     * The fragment being bound; null after unbind.
     */
    protected T target;

    @UiThread
    public CourseDetailContentFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in order, and a failure stops the rest, leaving the fields already assigned
        // in place.
        target.coursecontent_tag = Utils.findRequiredViewAsType(source, R.id.coursecontent_tag, "field 'coursecontent_tag'", TagFlowLayout.class);
        target.coursecontent_introduce = Utils.findRequiredViewAsType(source, R.id.coursecontent_introduce, "field 'coursecontent_introduce'", TextView.class);
        target.coursecontent_introduceweb = Utils.findRequiredViewAsType(source, R.id.coursecontent_introduceweb, "field 'coursecontent_introduceweb'", WebView.class);
        target.coursecontent_teacherintroduceweb = Utils.findRequiredViewAsType(source, R.id.coursecontent_teacherintroduceweb, "field 'coursecontent_teacherintroduceweb'", WebView.class);
        target.manuscript_teachername = Utils.findRequiredViewAsType(source, R.id.manuscript_teachername, "field 'manuscript_teachername'", TextView.class);
        target.coursecontent_teacherintroduce = Utils.findRequiredViewAsType(source, R.id.coursecontent_teacherintroduce, "field 'coursecontent_teacherintroduce'", TextView.class);
        target.manuscript_teacherimg = Utils.findRequiredViewAsType(source, R.id.manuscript_teacherimg, "field 'manuscript_teacherimg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind is an error here rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coursecontent_tag = null;
        target.coursecontent_introduce = null;
        target.coursecontent_introduceweb = null;
        target.coursecontent_teacherintroduceweb = null;
        target.manuscript_teachername = null;
        target.coursecontent_teacherintroduce = null;
        target.manuscript_teacherimg = null;

        // Releases the fragment so this binder no longer keeps it alive.
        this.target = null;
    }
}
