/*
 * Shows messages through a single static Toast that every method reuses, so a new message replaces
 * the visible text instead of queuing another toast. The toast is built on the first call only.
 * Its Context, duration and gravity offsets come from that call, and later calls change only the
 * text. cancelToast hides it but keeps the instance, so the next show reuses it.
 */
package com.zallanor.edu.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Shared by all methods and never cleared here, so it keeps the Context passed to the first
     * call.
     */
    private static Toast toast;

    public static void showToast(Context ctx, CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 17, 17);
        }
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToastText(Context ctx, CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 17, 17);
        }
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToastRes(Context ctx, int msg) {
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * LENGTH_LONG takes effect only if this call creates the toast. Otherwise the earlier duration
     * stays.
     */
    public static void showLongToast(Context ctx, CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showLongToastRes(Context ctx, int msg) {
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * duration is used only when no toast exists yet. Afterwards only the text changes.
     */
    public static void showToastWithDuration(Context ctx, CharSequence msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToastResWithDuration(Context ctx, int msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
