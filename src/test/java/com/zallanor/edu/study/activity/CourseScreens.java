package com.zallanor.edu.study.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.MyApp;

import java.util.List;

import host.Phone;

/**
 * What the course, study and collection tests do on the phone: log in, start, look at the page
 * on top (the last page added to MainActivity1's container, or an open dialog) and tap on it.
 */
public final class CourseScreens {
    private CourseScreens() {
    }

    /** A user in the stand-in's store, logged in on the phone as a previous login leaves it. */
    public static JSONObject login(Phone phone, String id) {
        JSONObject user = new JSONObject();
        user.put("accUserId", id);
        user.put("nickName", "学员" + id);
        user.put("tel", "13800000000");
        return phone.signIn(user);
    }

    /** Starts the app from its launcher and waits for the main screen. */
    public static Activity start(Phone phone, boolean loggedIn) {
        if (!loggedIn) MyApp.userId = null;
        phone.launch();
        Activity main = phone.runUntil(MainActivity1.class, 15000);
        phone.run(1000);
        return main;
    }

    /** The texts shown on the page on top, in view order. */
    public static List<String> texts(Phone phone) {
        return Phone.texts(phone.page());
    }

    /** Taps the view with this id on the page on top, then lets the app work for a while. */
    public static void tap(Phone phone, int id, long millis) {
        View v = phone.page().findViewById(id);
        if (v == null) throw new AssertionError("no view " + id + " on the page: " + texts(phone));
        phone.tap(v, millis);
    }

    /** Taps the first shown text (its clickable row) on the page on top. */
    public static void tap(Phone phone, String text, long millis) {
        View v = find(phone.page(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on the page: " + texts(phone));
        phone.tap(v, millis);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
