/*
 * Binds ActForgetPwd's annotated view fields to the views found in the layout and routes clicks on
 * the get-code label, the confirm button and the back icon to its onClick. The constructor looks
 * up each required view, casts it to its field's type and attaches a debouncing click listener
 * that forwards to the target. It also keeps its own references to the three clickable views so
 * that unbind can remove their listeners. Unbind clears every bound field and listener and can be
 * called only once.
 */
package com.zallanor.edu.login;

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

public class ActForgetPwd_ViewBinding<T extends ActForgetPwd> implements Unbinder {
    protected T target;

    private View tvGetcodeView;
    private View btnForgetpwdConfirmView;
    private View ivBackView;

    @UiThread
    public ActForgetPwd_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditTextWithDel.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditTextWithDel.class);
        target.et_newpwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'et_newpwd'", EditTextWithDel.class);
        // This view is both stored in a field and given a click handler, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
        target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
        tvGetcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forgetpwd_confirm, "field 'btn_forgetpwd_confirm' and method 'onClick'");
        target.btn_forgetpwd_confirm = Utils.castView(view, R.id.btn_forgetpwd_confirm, "field 'btn_forgetpwd_confirm'", Button.class);
        btnForgetpwdConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The back icon has no field; it is looked up only to receive the click handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleName = null;
        target.et_phone = null;
        target.et_code = null;
        target.et_newpwd = null;
        target.tv_getcode = null;
        target.btn_forgetpwd_confirm = null;

        tvGetcodeView.setOnClickListener(null);
        tvGetcodeView = null;
        btnForgetpwdConfirmView.setOnClickListener(null);
        btnForgetpwdConfirmView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
