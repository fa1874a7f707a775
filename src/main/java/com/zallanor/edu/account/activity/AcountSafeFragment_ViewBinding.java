/*
 * Binds AcountSafeFragment's title field and five click targets to a root view and releases them
 * again in unbind. The back button calls back(). The four option rows all call the same onClick,
 * which branches on the view id. Each clickable view is kept in a field so that unbind can remove
 * its listener. unbind then nulls the title field, and a second call throws.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class AcountSafeFragment_ViewBinding<T extends AcountSafeFragment> implements Unbinder {
    protected T target;

    /**
     * These fields exist only so that unbind can reach each clicked view and detach its listener.
     */
    private View backView;

    private View acountBindView;

    private View acountChangePwdView;

    private View acountCancelView;

    private View acountChangePhoneView;

    @UiThread
    public AcountSafeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        // The four option rows get separate listeners but share one target method. The view passed
        // to onClick carries the id that the fragment switches on.
        view = Utils.findRequiredView(source, R.id.setting_acountbind, "method 'onClick'");
        acountBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_acountchagepwd, "method 'onClick'");
        acountChangePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_acountcancel, "method 'onClick'");
        acountCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_acountchagephone, "method 'onClick'");
        acountChangePhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding a second time is an error, because target is cleared at the end of the first
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // titleName is the only bound field; the other views here are bound for clicks only.
        target.titleName = null;

        backView.setOnClickListener(null);
        backView = null;
        acountBindView.setOnClickListener(null);
        acountBindView = null;
        acountChangePwdView.setOnClickListener(null);
        acountChangePwdView = null;
        acountCancelView.setOnClickListener(null);
        acountCancelView = null;
        acountChangePhoneView.setOnClickListener(null);
        acountChangePhoneView = null;

        this.target = null;
    }
}
