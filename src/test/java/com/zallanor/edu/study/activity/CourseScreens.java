package com.zallanor.edu.study.activity;

import android.view.View;

import java.util.List;

import host.Phone;

/**
 * What the course, study and collection tests do on the phone: look at the page on top (the last
 * page added to MainActivity1's container, or an open dialog) and tap on it.
 */
public final class CourseScreens {
    private CourseScreens() {
    }

    /** The texts shown on the page on top, in view order. */
    public static List<String> texts(Phone phone) {
        return Phone.texts(phone.page());
    }

    /** Taps the first shown text (its clickable row) on the page on top. */
    public static void tap(Phone phone, String text, long millis) {
        // Phone.find returns the first match in view order, so a text shown twice always taps the
        // first one.
        View v = Phone.find(phone.page(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on the page: " + texts(phone));
        phone.tap(v, millis);
    }
}
