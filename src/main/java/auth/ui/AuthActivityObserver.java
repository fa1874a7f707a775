/*
 * Watches every activity in the app through lifecycle callbacks and passes views from two SDK
 * login screens to one static OauthViewListener. register stores the listener, builds the callback
 * object on its first call only, and registers it with the Application given as the context. When
 * an OauthActivity or LoginAuthActivity is created, the listener receives the activity. When one
 * resumes, collectViews flattens its decor view tree and chosen views are passed on by resource id
 * or by type. Both fields are static, so a later register call swaps the listener seen by
 * callbacks already installed.
 */
package auth.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.R;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.sdk.mobile.ui.OauthActivity;

import app.sytarex.Logger;

import java.util.ArrayList;
import java.util.List;

public class AuthActivityObserver {
    private static String TAG = "InterfaceStateListener";
    /**
     * Shared by every callback and replaced on each register call, so only the most recently
     * registered listener is notified.
     */
    private static OauthViewListener listener = null;

    public static void register(Context context, OauthViewListener listener) {
        AuthActivityObserver.listener = listener;
        // Built once and reused, so later calls register the same callback object rather than a
        // new one.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.e(TAG, activity + "onActivityCreated");
                    if (activity instanceof OauthActivity) {
                        // No null check on this path, so register must have been given a non-null
                        // listener before any login activity is created.
                        AuthActivityObserver.listener.onOauthActivityCreated(activity);
                    } else if (activity instanceof LoginAuthActivity) {
                        AuthActivityObserver.listener.onLoginAuthActivityCreated(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.e(TAG, activity + "onActivityStarted");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Logger.e(TAG, activity + "onActivityResumed");

                    if (activity instanceof OauthActivity) {
                        // Every view whose id matches one of the SDK's R ids is reported, so
                        // repeated ids on a screen produce one call per copy.
                        List<View> list = collectViews(activity.getWindow().getDecorView());
                        for (View view : list) {
                            if (R.id.iv_oauth_help == view.getId()) {
                                if (AuthActivityObserver.listener != null) {
                                    AuthActivityObserver.listener.onHelpButtonFound(view);
                                }
                            } else if (R.id.oauth_logo == view.getId()) {
                                if (AuthActivityObserver.listener != null)
                                    AuthActivityObserver.listener.onLogoFound(view);
                            } else if (R.id.cucc_switch_button == view.getId()) {
                                if (AuthActivityObserver.listener != null)
                                    AuthActivityObserver.listener.onSwitchButtonFound(view);
                            }
                        }
                    } else if (activity instanceof LoginAuthActivity) {
                        List<View> list = collectViews(activity.getWindow().getDecorView());
                        // Counts RelativeLayouts in the pre-order produced by collectViews, across
                        // the whole tree rather than per level. Example: if the decor view's first
                        // child is a RelativeLayout holding two RelativeLayouts, they get counts
                        // 1, 2 and 3, and the two inner ones are passed on.
                        int count = 0;
                        for (View view : list) {
                            if (view instanceof CheckBox) {
                                if (AuthActivityObserver.listener != null) {
                                    AuthActivityObserver.listener.onCheckBoxFound(view);
                                }
                            } else if (view instanceof RelativeLayout) {
                                // Only the second and third RelativeLayout in traversal order are passed on.
                                switch (++count) {
                                    case 1:
                                        break;
                                    case 2:
                                        if (AuthActivityObserver.listener != null) {
                                            AuthActivityObserver.listener.onSecondLayoutFound(view);
                                        }
                                        break;
                                    case 3:
                                        if (AuthActivityObserver.listener != null) {
                                            AuthActivityObserver.listener.onThirdLayoutFound(view);
                                        }
                                        break;
                                    // A fourth RelativeLayout, or any later one, does nothing;
                                    // count keeps rising but no case matches.
                                    case 4:
                                        break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.e(TAG, activity + "onActivityPaused");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Log.e(TAG, activity + "onActivityStopped");
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    Log.e(TAG, activity + "onActivitySaveInstanceState");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.e(TAG, activity + "onActivityDestroyed");
                }
            };
        }
        // The context must be the Application itself; passing an Activity makes this cast throw
        // ClassCastException.
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Returns all descendants of view in pre-order, with each child followed by its own subtree;
     * view itself is left out, and a non-ViewGroup gives an empty list. Example: decor D with
     * children A and B, where A has child C, gives [A, C, B].
     */
    private static List<View> collectViews(View view) {
        List<View> list = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                list.add(childView);
                list.addAll(collectViews(childView));
            }
        }
        return list;
    }

    /**
     * Null until the first register call creates it.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
}
