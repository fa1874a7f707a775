package com.zallanor.edu.account.activity;

import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;

import java.util.function.BooleanSupplier;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a person does on the account pages, for the tests of the account tab and its pages. */
public final class AccountScreens {
    private AccountScreens() {
    }

    /** The app from its launcher to the main screen, then to the Account tab. */
    public static MainActivity1 startOnAccountTab(Phone phone) {
        MainActivity1 main = phone.startMain();
        phone.tap(R.id.rb_account);
        return main;
    }

    static void waitUntil(Phone phone, BooleanSupplier condition) {
        // Fails if the condition has not held after 5 s.
        assertTrue(phone.runUntil(condition, 5000));
        // lets a page closed with it finish closing (the app ignores a second close within 500 ms)
        phone.run(700);
    }

    /** Waits until the view with id shows the text. */
    public static void waitText(Phone phone, int id, String expected) {
        // The wait's result is ignored. The assert then reports the actual text if it never
        // matched.
        phone.runUntil(() -> expected.equals(phone.text(id)), 5000);
        assertEquals(expected, phone.text(id));
    }
}
