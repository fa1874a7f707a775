package com.zallanor.edu.play.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.media.PlayerController;
import host.Phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a person does on the player and comment screens, for the tests of this package. */
final class PlayScreens {
    private static int users;

    private PlayScreens() {
    }

    /** A user of the backend, signed in on the phone as a login leaves it (uid and token kept). */
    static JSONObject signIn(Phone phone, String nickName) {
        JSONObject user = addUser(phone, nickName);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_UID, user.getString("accUserId"));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.TOKEN, user.getString("token"));
        MyApp.userId = user.getString("accUserId");
        return user;
    }

    static JSONObject addUser(Phone phone, String nickName) {
        String id = "u" + (++users) + "-" + System.nanoTime();
        JSONObject user = new JSONObject();
        user.put("accUserId", id);
        user.put("nickName", nickName);
        user.put("tel", "1380000" + String.format("%04d", users));
        user.put("token", "token-" + id);
        phone.backend.users.put(id, user);
        return user;
    }

    /** The app from its launcher to the main screen. */
    static MainActivity1 start(Phone phone) {
        phone.launch();
        Activity main = phone.runUntil(MainActivity1.class, 20000);
        phone.run(1500);
        return (MainActivity1) main;
    }

    /** Opens the course from the home tab and plays the lesson from its lesson list. */
    static void playLesson(Phone phone, String course, String lesson) {
        tap(phone, waitFor(phone, course, 10000));
        tap(phone, waitFor(phone, "课程", 10000));
        tap(phone, waitFor(phone, lesson, 10000));
        waitUntilPlaying(phone);
    }

    static void waitUntilPlaying(Phone phone) {
        long end = System.currentTimeMillis() + 10000;
        while (PlayerController.getInstance(phone.top()).getPlayState() != PlayerController.STATE_PLAYING
                && System.currentTimeMillis() < end) {
            phone.run(100);
        }
        phone.run(300);
    }

    /** Taps a view (its nearest clickable ancestor) and lets the app answer. */
    static void tap(Phone phone, View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        assertTrue("nothing to tap at " + view, target.isClickable());
        target.performClick();
        // longer than the app's double-click guard (500 ms)
        phone.run(700);
    }

    static void tap(Phone phone, int id) {
        View view = root(phone).findViewById(id);
        assertNotNull("no view " + id, view);
        tap(phone, view);
    }

    /** Waits until a view showing exactly text is on screen (the showing dialog first). */
    static View waitFor(Phone phone, String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        View found;
        while ((found = find(root(phone), text)) == null && System.currentTimeMillis() < end) phone.run(100);
        assertNotNull("not on screen: " + text + " in " + phone.texts(), found);
        return found;
    }

    /** The showing dialog's window, else the top screen. */
    static View root(Phone phone) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return phone.top().getWindow().getDecorView();
    }

    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view with id in the list row that holds view. */
    static View inRow(View view, int id) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no view " + id + " near " + view);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
