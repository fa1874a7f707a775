/*
 * Binds AcountPraiseFragment's view fields and click handlers to a root view and releases them
 * again in unbind. The constructor looks up each view by id and casts it to the field's type.
 * iv_nodata serves both as a field and as the click source for nodata(), while iv_back is bound
 * only to back(). unbind clears the fields and removes both listeners, and calling it a second
 * time throws.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;

public class AcountPraiseFragment_ViewBinding<T extends AcountPraiseFragment> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View backView;

    private View nodataView;

    @UiThread
    public AcountPraiseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.mrl = Utils.findRequiredViewAsType(source, R.id.mrl, "field 'mrl'", MaterialRefreshLayout.class);
        target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", RecyclerView.class);
        // iv_nodata is looked up once, then used both as the typed field and as the view that
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata' and method 'nodata'");
        target.iv_nodata = Utils.castView(view, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        nodataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nodata();
            }
        });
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
        // target is nulled at the end of unbind, so a second call fails here instead of
        // dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleName = null;
        target.mrl = null;
        target.rcy = null;
        target.iv_nodata = null;

        nodataView.setOnClickListener(null);
        nodataView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
