package com.zallanor.edu.play.activity;

import app.media.PlayerController;
import host.Phone;

/** What a person does on the player and comment screens, for the tests of this package. */
final class PlayScreens {
    private PlayScreens() {
    }

    /** Opens the course from the home tab and plays the lesson from its lesson list. */
    static void playLesson(Phone phone, String course, String lesson) {
        // Long waits cover the home tab's loading; "课程" is the tab of the course detail that lists
        // the lessons.
        phone.tap(phone.waitFor(course, 10000));
        phone.tap(phone.waitFor("课程", 10000));
        phone.tap(phone.waitFor(lesson, 10000));
        waitUntilPlaying(phone);
    }

    static void waitUntilPlaying(Phone phone) {
        // The player controller is taken from whatever screen is on top.
        phone.runUntil(() -> PlayerController.getInstance(phone.top()).getPlayState() == PlayerController.STATE_PLAYING, 10000);
        phone.run(300);
    }
}
