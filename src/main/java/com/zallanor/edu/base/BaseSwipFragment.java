/*
 * Base for swipe-back fragments that gives subclasses a layout-and-binding lifecycle plus the
 * FragmentNavigator helpers: a shared loading dialog, one reused toast and activity launching.
 * onAttach keeps the host activity and, if the host implements FragmentChangeListener, keeps it as
 * listener, and onDetach clears both. So the String toast and the navigation helpers, which use
 * mActivity, need an attached fragment. onCreateView inflates getLayoutId and binds views,
 * onActivityCreated then calls initData, and onDestroyView unbinds. Pause, stop and destroy cancel
 * the toast, and destroy also cancels any httpCall a subclass stored.
 */
package com.zallanor.edu.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zallanor.edu.utils.swipbackutils.SwipeBackFragment;
import com.zallanor.edu.views.LoadingDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSwipFragment extends SwipeBackFragment implements FragmentNavigator {
    /**
     * EventBus.getDefault() is the process-wide bus, so every fragment holding this field shares
     * one instance.
     */
    protected EventBus eventBus = EventBus.getDefault();

    protected View rootView;
    private Unbinder unbinder;

    /**
     * Subclasses store their in-flight request here so onDestroy can cancel it; null means nothing
     * to cancel.
     */
    @Nullable
    protected Call httpCall;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
        if (context instanceof FragmentChangeListener) {
            listener = (FragmentChangeListener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        mActivity = null;
    }

    public Activity mActivity;
    protected FragmentChangeListener listener;

    public interface FragmentChangeListener {
        void onFragmentChanged(Fragment fragment, Fragment nextFragment);
    }

    protected BaseSwipFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView, so this relies on that having run for the
        // same view.
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can already use the bound view fields.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Also dismisses the shared loading dialog, so a dialog opened by this page does not stay
        // up after it pauses.
        LoadingDialog.stopLoading();
    }

    public void initData() {
    }

    @Override
    public void showLoading(boolean cancelable, String message) {
        LoadingDialog.showLoading(mActivity, message);
    }

    public void showLoading(String message) {
        showLoading(true, message);
    }

    @Override
    public void showLoading() {
        // Traced: showLoading() calls showLoading(true), which calls showLoading(true, ""), which
        // opens the dialog on mActivity with an empty message.
        showLoading(true);
    }

    @Override
    public void showLoading(boolean cancelable) {
        showLoading(cancelable, "");
    }

    @Override
    public void hideLoading() {
        LoadingDialog.stopLoading();
    }

    /**
     * One toast per fragment: each show cancels the previous one, so quick successive calls
     * replace it instead of queueing behind it.
     */
    public Toast toast;

    @Override
    public void showToast(Context context, int resId) {
        // After this cancel-and-clear, toast is always null at the next check, so each call builds
        // a fresh, centered, short toast.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    @Override
    public void showToast(String text) {
        // Null or empty text shows nothing and leaves any current toast on screen.
        if (!TextUtils.isEmpty(text)) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            if (toast == null) {
                toast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }

    }

    @Override
    public void showToastSafe(final String message) {
        // A thread without a looper has myLooper() null, so it counts as off the main thread and
        // the toast is posted to the main looper.
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
        } else {
            showToast(message);
        }
    }

    @Override
    public void navigateTo(Class clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    @Override
    public void navigateTo(Class clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void navigateForResult(Class clazz, int requestCode) {
        startActivityForResult(new Intent(mActivity, clazz), requestCode);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void navigateForResult(Class clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        intent.putExtras(bundle);
        // The same bundle is passed both as intent extras and as the options argument of
        // startActivityForResult.
        startActivityForResult(intent, requestCode, bundle);
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (httpCall != null) {
            // Called from onDestroy, so a request a subclass stored in httpCall is cancelled when
            // the fragment is destroyed.
            httpCall.cancel();
        }
    }
}
