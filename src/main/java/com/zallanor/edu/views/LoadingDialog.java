/*
 * Manages one static loading dialog through two static entry points. Each showLoading or
 * stopLoading call takes the next sequence number on the caller's thread, then runs its work on
 * the main thread: inline if already there, otherwise posted through mainHandler. When the work
 * runs, it checks that its number is still the latest and dismisses the current dialog; a show
 * then builds a new panel for the Activity found behind the context. The static loadingDialog
 * field is only read or written inside that main-thread work.
 */
package com.zallanor.edu.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide "please wait" box: a spinner with a short message in a dark rounded panel.
 * showLoading replaces any box already shown; stopLoading closes it. Both may be called from any
 * thread: the work always runs on the main thread, in call order.
 */
public class LoadingDialog extends Dialog {

    private static final String DEFAULT_MESSAGE = "正在加载";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static LoadingDialog loadingDialog;
    /**
     * Raised by every show and stop call. A call's work only runs if no later call has happened
     * since, so when calls from several threads cross, the last one wins.
     */
    private static int requestSeq;

    private TextView messageView;

    /**
     * Private, so instances are made only by showLoading, which keeps loadingDialog the single
     * reference to the box on screen.
     */
    private LoadingDialog(Context context, String message) {
        super(context);
        // Requested before setContentView at the end of the constructor, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key closes the box, but taps outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 12);
        panel.addView(messageView, textParams);
        messageView.setText(message);

        setContentView(panel);
    }

    public static void showLoading(Context context) {
        showLoading(context, DEFAULT_MESSAGE);
    }

    /**
     * Does nothing visible when context is not (or does not wrap) a live Activity, since a window
     * needs one.
     */
    public static void showLoading(final Context context, final String message) {
        final int seq;
        synchronized (LoadingDialog.class) {
            // Numbered on the caller's thread under the class lock, so the numbers follow call
            // order even though the work runs later. Example: a background showLoading takes 5 and
            // posts its work; a stopLoading then takes 6; when the posted show runs it sees 5 != 6
            // and returns, leaving the box closed.
            seq = ++requestSeq;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (LoadingDialog.class) {
                    if (seq != requestSeq) {
                        return;
                    }
                }
                // The previous box is closed first, so two calls never leave two boxes open.
                dismissCurrent();
                Activity activity = findActivity(context);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                loadingDialog = new LoadingDialog(activity,
                        message == null || message.isEmpty() ? DEFAULT_MESSAGE : message);
                loadingDialog.show();
            }
        });
    }

    public static void stopLoading() {
        final int seq;
        synchronized (LoadingDialog.class) {
            seq = ++requestSeq;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (LoadingDialog.class) {
                    if (seq != requestSeq) {
                        return;
                    }
                }
                dismissCurrent();
            }
        });
    }

    private static void dismissCurrent() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window's activity is already gone; the dialog went with it.
            }
            // Cleared even when dismiss threw, so a dead dialog is not kept.
            loadingDialog = null;
        }
    }

    private static void runOnMain(Runnable task) {
        // On the main thread the task runs at once, so the box is shown or closed before the call
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up; a ContextThemeWrapper around
        // an Activity yields that Activity, and a chain ending in a context that is neither gives
        // null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
