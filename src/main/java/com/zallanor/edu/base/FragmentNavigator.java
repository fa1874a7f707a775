/*
 * Contract for the loading-dialog, toast and activity-navigation helpers a screen offers;
 * BaseSwipFragment implements it, and showToastSafe may be called from any thread.
 */
package com.zallanor.edu.base;

import android.content.Context;
import android.os.Bundle;

public interface FragmentNavigator {

    void showLoading();

    void showLoading(boolean cancelable);

    void showLoading(String message);

    void showLoading(boolean cancelable, String message);

    void hideLoading();

    void showToast(Context context, int resId);

    void showToast(String text);

    /**
     * 支持线程中Toast
     */
    void showToastSafe(String text);

    void navigateTo(Class aClass);

    void navigateTo(Class aClass, Bundle bundle);

    void navigateForResult(Class aClass, int requestCode);

    void navigateForResult(Class aClass, int requestCode, Bundle bundle);
}
