/*
 * Binds AddFeedBackFragment's input fields and click handlers to a root view and releases them
 * again in unbind. confirm is both a typed field and the click source that calls onClick. The
 * content, counter, phone and email views are bound as fields only, and iv_back is bound only for
 * back(). unbind nulls all six fields, detaches both listeners, and throws if called again.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class AddFeedBackFragment_ViewBinding<T extends AddFeedBackFragment> implements Unbinder {
    protected T target;

    /**
     * Both clickable views are kept so that unbind can remove their listeners.
     */
    private View confirmView;

    private View backView;

    @UiThread
    public AddFeedBackFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        // confirm is looked up once and used both as the typed field and as the view whose clicks
        // go to onClick.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.addfeedback_content = Utils.findRequiredViewAsType(source, R.id.addfeedback_content, "field 'addfeedback_content'", EditText.class);
        target.feedback_xianzhi = Utils.findRequiredViewAsType(source, R.id.feedback_xianzhi, "field 'feedback_xianzhi'", TextView.class);
        target.addfeedback_phone = Utils.findRequiredViewAsType(source, R.id.addfeedback_phone, "field 'addfeedback_phone'", EditText.class);
        target.addfeedback_email = Utils.findRequiredViewAsType(source, R.id.addfeedback_email, "field 'addfeedback_email'", EditText.class);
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
        // A second unbind throws here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleName = null;
        target.confirm = null;
        target.addfeedback_content = null;
        target.feedback_xianzhi = null;
        target.addfeedback_phone = null;
        target.addfeedback_email = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
