/*
 * Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK), which no registry serves.
 * A plain local stand-in: nothing is sent anywhere; it only keeps count of the page sessions and
 * remembers the signed-in account id.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static int openSessions;
    private static String profileId;

    private MobclickAgent() {
    }

    /** A screen came to the front. */
    public static synchronized void onResume(Context context) {
        openSessions++;
    }

    /** A screen left the front. */
    public static synchronized void onPause(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    /** Later statistics belong to this account. */
    public static synchronized void onProfileSignIn(String id) {
        profileId = id;
    }
}
