package com.zallanor.edu.play.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MainActivity1;

import app.media.PlayerController;
import host.Phone;

import static org.junit.Assert.assertNotNull;

/** What a person does on the player and comment screens, for the tests of this package. */
final class PlayScreens {
    private static int users;

    private PlayScreens() {
    }

    /** A user of the backend, signed in on the phone as a login leaves it (uid and token kept). */
    static JSONObject signIn(Phone phone, String nickName) {
        return phone.signIn(addUser(phone, nickName));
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
        phone.tap(phone.waitFor(course, 10000));
        phone.tap(phone.waitFor("课程", 10000));
        phone.tap(phone.waitFor(lesson, 10000));
        waitUntilPlaying(phone);
    }

    static void waitUntilPlaying(Phone phone) {
        phone.runUntil(() -> PlayerController.getInstance(phone.top()).getPlayState() == PlayerController.STATE_PLAYING, 10000);
        phone.run(300);
    }

    static void tap(Phone phone, int id) {
        View view = phone.root().findViewById(id);
        assertNotNull("no view " + id, view);
        phone.tap(view);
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
