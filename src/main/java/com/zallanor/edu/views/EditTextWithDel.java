package com.zallanor.edu.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.zallanor.edu.R;

/**
 * EditText with a clear icon at its right end: the icon shows while the field has focus and text,
 * and a tap on it empties the field. The left, top and bottom drawables set by the layout or the
 * caller are kept. setShakeAnimation() shakes the field to point at a wrong entry.
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable deleteDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        deleteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.login_btn_delete);
        if (deleteDrawable != null) {
            // setCompoundDrawables draws a drawable at its own bounds, so without these the icon
            // would have no size.
            deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        // Covers text set from the layout before the watcher saw any change.
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    /**
     * Shows the clear icon only while the field is focused and not empty.
     */
    private void updateDeleteIcon() {
        if (deleteDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = drawables[2];
        // The right slot belongs to the clear icon: whatever sits there is taken to be it. Only a
        // change of state touches the drawables.
        if (show && right == null) {
            setCompoundDrawables(drawables[0], drawables[1], deleteDrawable, drawables[3]);
        } else if (!show && right != null) {
            setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only the release is checked, so the press itself still reaches the normal handling; a
        // release on the icon is consumed and never reaches it.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // A tap inside the icon's column at the right end clears the text.
            int iconRight = getWidth() - getPaddingRight();
            int iconLeft = iconRight - right.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= iconRight) {
                // The text watcher then hides the icon, as the field is empty.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shakes the field sideways five times over one second.
     */
    public void setShakeAnimation() {
        // The offset is 10 px, not dp. The cycle interpolator swings it between +10 and −10 px,
        // five times at 200 ms each; the layout position never changes.
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
