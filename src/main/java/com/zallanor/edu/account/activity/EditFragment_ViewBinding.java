/*
 * Connects an EditFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it into the target's field, and attaches debounced click listeners that forward to the
 * fragment's onClick or back. The five clickable views are kept here so that unbind can detach
 * their listeners; unbind then clears every bound field and the target. Construction is marked for
 * the UI thread, and unbind may run only once.
 */
package com.zallanor.edu.account.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class EditFragment_ViewBinding<T extends EditFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;
    private View sexClickView;
    private View avatarClickView;
    private View birthdayClickView;
    private View backClickView;
    private View saveClickView;

    @UiThread
    public EditFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        View view;
        // Throws if the layout lacks the id; the description string names the field and method in
        // that error.
        view = Utils.findRequiredView(source, R.id.edit_sex, "field 'edit_sex' and method 'onClick'");
        // This view is both a field and a click target, so it is looked up once and then cast
        // separately.
        target.edit_sex = Utils.castView(view, R.id.edit_sex, "field 'edit_sex'", TextView.class);
        sexClickView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does
        // not open a second dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_avator, "field 'edit_avator' and method 'onClick'");
        target.edit_avator = Utils.castView(view, R.id.edit_avator, "field 'edit_avator'", ImageView.class);
        avatarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edit_nickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'edit_nickname'", EditText.class);
        target.edit_phonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'edit_phonenum'", EditText.class);
        target.edit_sextv = Utils.findRequiredViewAsType(source, R.id.edit_sextv, "field 'edit_sextv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_birthday, "field 'edit_birthday' and method 'onClick'");
        target.edit_birthday = Utils.castView(view, R.id.edit_birthday, "field 'edit_birthday'", TextView.class);
        birthdayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edit_city = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'edit_city'", TextView.class);
        // The back and save views are click targets only and are not stored in fragment fields.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_save, "method 'onClick'");
        saveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws IllegalStateException instead of working on bindings that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleName = null;
        target.edit_sex = null;
        target.edit_avator = null;
        target.edit_nickname = null;
        target.edit_phonenum = null;
        target.edit_sextv = null;
        target.edit_birthday = null;
        target.edit_city = null;
        // Removing the listeners drops the views' references to the fragment held through the
        // anonymous listeners.
        sexClickView.setOnClickListener(null);
        sexClickView = null;
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        birthdayClickView.setOnClickListener(null);
        birthdayClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
        this.target = null;
    }
}
