/*
 * Builds a rounded alert box entirely in code, with no layout resource, and shows it as a Dialog.
 * builder() creates every view and the Dialog, and the setters fill in text and raise the show
 * flags. show() then turns those flags into view visibility through setLayout and sizes the
 * window. builder() has to run before any setter, because each setter writes to a view or to the
 * dialog that builder() creates; show() calls builder() itself only when no dialog exists yet.
 */
package com.zallanor.edu.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centered confirm box with a title, a message and up to two buttons, set up by chained calls:
 * new AllAlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..).show().
 * A button runs its listener (if any) and then closes the box. With no button set, a single
 * "确定" button that only closes it is shown. The box is not cancelable unless setCancelable(true).
 */
public class AllAlertDialog {

    /**
     * Parsed once when the class loads and shared by every instance.
     */
    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_MSG = Color.parseColor("#666666");
    private static final int COLOR_LINE = Color.parseColor("#E5E5E5");
    private static final int COLOR_NEGATIVE = Color.parseColor("#999999");
    private static final int COLOR_POSITIVE = Color.parseColor("#FF7A00");

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private View line_buttons;
    private TextView btn_neg;
    private View line_between;
    private TextView btn_pos;
    /**
     * Each flag records that its setter ran; setLayout reads them at show time to decide what is
     * visible, so the views start GONE no matter what was set.
     */
    private boolean showTitle;
    private boolean showMsg;
    private boolean showPosBtn;
    private boolean showNegBtn;

    public AllAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog's views; the other setters need it to have run.
     */
    public AllAlertDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The corners are 8 dp, for example 24 px at density 3; the transparent window background
        // set below lets these corners show.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        txt_title = new TextView(context);
        txt_title.setTextColor(COLOR_TITLE);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setPadding(dp(16), dp(20), dp(16), 0);
        txt_title.setVisibility(View.GONE);
        root.addView(txt_title, matchWrap());

        txt_msg = new TextView(context);
        txt_msg.setTextColor(COLOR_MSG);
        txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txt_msg.setGravity(Gravity.CENTER);
        txt_msg.setPadding(dp(20), dp(12), dp(20), 0);
        txt_msg.setVisibility(View.GONE);
        root.addView(txt_msg, matchWrap());

        line_buttons = new View(context);
        line_buttons.setBackgroundColor(COLOR_LINE);
        // The divider height is 1 raw pixel, not 1 dp, so it stays a hairline at any density.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(20);
        root.addView(line_buttons, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btn_neg = button(COLOR_NEGATIVE);
        // Width 0 with weight 1 makes the two buttons split the row equally; a GONE button drops
        // out of the weight sum, so a lone button fills the row.
        buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, dp(48), 1));
        line_between = new View(context);
        line_between.setBackgroundColor(COLOR_LINE);
        buttons.addView(line_between, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        btn_pos = button(COLOR_POSITIVE);
        buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, matchWrap());

        dialog = new Dialog(context);
        // Android only accepts a window feature before content is set, so this call has to come
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Not cancelable by default; a later setCancelable call overrides this.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public AllAlertDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    public AllAlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    public AllAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AllAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        // An empty or null text falls back to the default label.
        btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so a dismiss listener sees its effects.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AllAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        // Same order as the positive button: the listener runs, then the box closes, so a listener
        // can't keep the box open.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AllAlertDialog setOnDissMiss(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        if (dialog == null) {
            builder();
        }
        // setLayout has to run before dialog.show() so the first frame already has the right views
        // hidden.
        setLayout();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // 80% of the screen width, e.g. 1080 px wide gives 864 px.
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is truncated to whole pixels; for example, 1080 × 0.8 = 864.0 gives 864.
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    private void setLayout() {
        // With neither title nor message set, the default title is shown so the box is never empty
        // above the buttons.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            showTitle = true;
        }
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);

        if (!showPosBtn && !showNegBtn) {
            // This also raises showPosBtn, so the check just below makes the button visible; it
            // only closes the box.
            setPositiveButton("确定", null);
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The vertical divider is only needed when both buttons are shown side by side.
        line_between.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    private TextView button(int color) {
        TextView button = new TextView(context);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // Clickable even before a listener is set.
        button.setClickable(true);
        return button;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Truncates the scaled float; for example, dp(48) at density 2.75 gives 132 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
