/*
 * Tests the Study tab for a signed-in user whose records are seeded on the backend's user JSON:
 * browse history order and clearing by range, and a bought topic whose lessons play. Each record
 * holds an id under a given key and a time in milliseconds, built by entry.
 */
package com.zallanor.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.study.activity.CourseScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.player.AudioPlayerManager;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    private static JSONObject entry(String key, String id, long time) {
        JSONObject entry = new JSONObject();
        entry.put(key, id);
        entry.put("time", time);
        return entry;
    }

    @Test
    public void browseRecordsShowTheOpenedCoursesAndClearByRange() {
        JSONObject user = phone.signIn("学员");
        user.put("browseRecords", new JSONArray());
        // The seeded record is ten days old, outside the last week; opening a course in the app
        // then adds a record dated now.
        user.getJSONArray("browseRecords").add(entry("courseId", "c105", System.currentTimeMillis() - 10 * DAY));
        phone.startMain();
        CourseScreens.tap(phone, "商务英语进阶", 3000);
        phone.top().onBackPressed();
        phone.run(500);
        phone.tap(phone.view(R.id.rb_study), 1500);
        phone.tap(phone.view(R.id.study_rb_record), 1500);
        List<String> records = CourseScreens.texts(phone);
        int opened = records.indexOf("商务英语进阶");
        // The just-opened course must be listed above 日常美妆技巧, so records show newest first.
        assertTrue(records.toString(), opened >= 0 && opened < records.indexOf("日常美妆技巧"));

        // "最近一周" clears this week's visit and keeps the one of ten days ago.
        phone.tap(phone.view(R.id.study_clearrecord), 500);
        CourseScreens.tap(phone, "最近一周", 1500);
        records = CourseScreens.texts(phone);
        assertTrue(records.toString(), records.contains("日常美妆技巧") && !records.contains("商务英语进阶"));
        // Clearing 最近一周 removes only this week's record, so the backend keeps the one seeded
        // entry.
        assertEquals(1, user.getJSONArray("browseRecords").size());
        CourseScreens.tap(phone, "日常美妆技巧", 3000);
        assertTrue(CourseScreens.texts(phone).contains("主讲老师：佐藤美和"));
    }

    @Test
    public void myTopicsListTheBoughtColumnWhoseLessonsThenPlay() {
        JSONObject user = phone.signIn("学员");
        user.put("purchases", new JSONArray());
        // The purchase record holds a topic id and the current time, which makes the topic's
        // column appear on the Study tab.
        user.getJSONArray("purchases").add(entry("topicId", "tp102", System.currentTimeMillis()));
        phone.startMain();
        phone.tap(phone.view(R.id.rb_study), 2000);
        assertTrue(CourseScreens.texts(phone).contains("商务英语进阶专栏"));

        // Add course offers the courses the user does not hold yet.
        phone.tap(phone.view(R.id.study_addcourse), 2500);
        List<String> offered = CourseScreens.texts(phone);
        assertTrue(offered.toString(), offered.contains("零基础英语口语") && !offered.contains("商务英语进阶"));
        phone.top().onBackPressed();
        phone.run(500);

        CourseScreens.tap(phone, "商务英语进阶专栏", 3000);
        CourseScreens.tap(phone, "第2讲 商务邮件", 2000);
        // Tapping a lesson in the topic sets the player's current audio, checked here by its
        // timetable id.
        assertEquals("c102-2", AudioPlayerManager.getInstance().getCurrentAudio().getTimetableId());
    }
}
