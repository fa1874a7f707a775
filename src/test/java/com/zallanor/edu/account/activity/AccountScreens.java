package com.zallanor.edu.account.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a person does on the account pages, for the tests of this package. */
final class AccountScreens {
    private static int users;

    private AccountScreens() {
    }

    /** A user of the backend with a phone and password, signed in on the phone as a login leaves it. */
    static JSONObject signIn(Phone phone, String nickName, boolean withPhone) {
        users++;
        String id = "acc" + users + "-" + System.nanoTime();
        JSONObject user = new JSONObject();
        user.put("accUserId", id);
        user.put("nickName", nickName);
        user.put("tel", withPhone ? newPhone() : "");
        user.put("password", "secret" + users);
        user.put("token", "token-" + id);
        return phone.signIn(user);
    }

    /** A phone number no user has yet. */
    static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** The app from its launcher to the main screen, then to the Account tab. */
    static MainActivity1 startOnAccountTab(Phone phone) {
        phone.launch();
        Activity main = phone.runUntil(MainActivity1.class, 20000);
        phone.run(1000);
        tap(phone, R.id.rb_account);
        return (MainActivity1) main;
    }

    static void tap(Phone phone, int id) {
        phone.tap(view(phone, id));
    }

    static void type(Phone phone, int id, String text) {
        ((EditText) view(phone, id)).setText(text);
    }

    /** The shown view with this id on the showing dialog or the top screen (the last one added). */
    static View view(Phone phone, int id) {
        View found = lastShown(phone.root(), id);
        assertNotNull("no view " + id, found);
        return found;
    }

    static String text(Phone phone, int id) {
        return ((TextView) view(phone, id)).getText().toString();
    }

    /** The code the backend texted to the phone last (waits for one), as the person reads it. */
    static String smsCode(Phone phone, String number) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (phone.backend.log) {
                List<String> log = phone.backend.log;
                for (int i = log.size() - 1; i >= 0; i--) {
                    String line = log.get(i);
                    if (line.startsWith("[sms " + number + "]")) {
                        return line.substring(line.indexOf(']')).replaceAll("\\D*(\\d{6}).*", "$1");
                    }
                }
            }
            phone.run(100);
        }
        throw new AssertionError("no SMS to " + number);
    }

    static void waitUntil(Phone phone, BooleanSupplier condition) {
        assertTrue(phone.runUntil(condition, 5000));
        // lets a page closed with it finish closing (the app ignores a second close within 500 ms)
        phone.run(700);
    }

    /** Waits until the view with id shows the text. */
    static void waitText(Phone phone, int id, String expected) {
        phone.runUntil(() -> expected.equals(text(phone, id)), 5000);
        assertEquals(expected, text(phone, id));
    }

    private static View lastShown(View v, int id) {
        if (!v.isShown()) return null;
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = lastShown(((ViewGroup) v).getChildAt(i), id);
                if (child != null) found = child;
            }
        }
        return found;
    }
}
