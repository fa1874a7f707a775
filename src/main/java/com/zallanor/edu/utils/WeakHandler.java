/*
 * Runs a Handler on the given Looper that holds its target only weakly. Each message goes to the
 * callback only while that target has not been garbage collected and a callback was supplied.
 */
package com.zallanor.edu.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private WeakReference<T> reference;
    private Callback mCallback;

    public WeakHandler(Looper looper, T target, Callback callback) {
        super(looper);
        mCallback = callback;
        reference = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        if (isAlive() && mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }

    public boolean isAlive() {
        return reference.get() != null;
    }
}
