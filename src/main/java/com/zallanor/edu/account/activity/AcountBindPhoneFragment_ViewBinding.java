/*
 * Connects AcountBindPhoneFragment to its inflated view hierarchy, in the style of ButterKnife.
 * The constructor looks up each annotated view by id, assigns it to the fragment's field, and
 * attaches debouncing click listeners that forward to confirm, getcode and back. unbind reverses
 * all of this: it nulls the fragment's fields and detaches the listeners. After the first call,
 * unbind throws.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;
import com.zallanor.edu.views.EditTextWithDel;

public class AcountBindPhoneFragment_ViewBinding<T extends AcountBindPhoneFragment> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses a null value to detect a second call.
     */
    protected T target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View confirmView;
    private View getcodeView;
    private View backView;

    @UiThread
    public AcountBindPhoneFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is what the library puts in its error if the id is absent or the
        // view has the wrong type.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.bindphone_phone = Utils.findRequiredViewAsType(source, R.id.bindphone_phone, "field 'bindphone_phone'", EditTextWithDel.class);
        target.bind_type = Utils.findRequiredViewAsType(source, R.id.bind_type, "field 'bind_type'", TextView.class);
        // The confirm view is found once, then cast for the field, because the same view is both a
        // bound field and a click target.
        confirmView = Utils.findRequiredView(source, R.id.bindphone_confirm, "field 'bindphone_confirm' and method 'confirm'");
        target.bindphone_confirm = Utils.castView(confirmView, R.id.bindphone_confirm, "field 'bindphone_confirm'", Button.class);
        ((View) confirmView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        getcodeView = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'getcode'");
        target.getcode = Utils.castView(getcodeView, R.id.getcode, "field 'getcode'", TextView.class);
        ((View) getcodeView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getcode();
            }
        });
        target.etcode = Utils.findRequiredViewAsType(source, R.id.etcode, "field 'etcode'", EditTextWithDel.class);

        // iv_back is bound only for its click, so no fragment field is set for it.
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        ((View) backView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guard against a second unbind, after which target and the stored views are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled so the fragment no longer points at views of a destroyed layout.
        target.titleName = null;
        target.bindphone_phone = null;
        target.bind_type = null;
        target.bindphone_confirm = null;
        target.getcode = null;
        target.etcode = null;

        ((View) confirmView).setOnClickListener(null);
        // Each listener is removed before the reference is dropped, because the listener holds the
        // fragment.
        confirmView = null;
        ((View) getcodeView).setOnClickListener(null);
        getcodeView = null;
        ((View) backView).setOnClickListener(null);
        backView = null;

        // Clearing target makes any later unbind call hit the guard above.
        this.target = null;
    }
}
