/*
 * Opens courses from the main screen through CourseScreens, which reads and taps the page on top.
 * The tests check the detail page, the browse record a visit leaves, the share board, and what
 * tapping a lesson does to the player's queue.
 */
package com.zallanor.edu.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.R;
import com.zallanor.edu.play.entity.AudioInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.media.PlayerController;
import app.player.AudioPlayerManager;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void detailShowsTheCourseAndItsLessonsAndRecordsTheVisit() {
        JSONObject user = phone.signIn("学员");
        phone.startMain();
        CourseScreens.tap(phone, "商务英语进阶", 3000);
        List<String> texts = CourseScreens.texts(phone);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "主讲老师：林晓", "职场", "共3集", "第1讲 会议开场", "第2讲 商务邮件", "收藏课程")));
        // The visit must have stored c102, the opened course, as the first browse record of the
        // user.
        assertEquals("c102", user.getJSONArray("browseRecords").getJSONObject(0).getString("courseId"));

        // Share: with the permissions given, the share board offers the course.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // After the tap, page() returns the showing dialog, so the board's texts are read from the
        // share dialog.
        phone.tap(phone.view(R.id.iv_titleic), 500);
        List<String> board = CourseScreens.texts(phone);
        assertTrue(board.toString(), board.containsAll(Arrays.asList("商务英语进阶", "QQ", "微信")));
    }

    @Test
    public void freeLessonPlaysWithTheCourseAsPlayList() {
        phone.signIn("学员");
        phone.startMain();
        CourseScreens.tap(phone, "零基础英语口语", 3000);
        CourseScreens.tap(phone, "第2讲 点餐与购物", 2000);
        AudioInfo current = AudioPlayerManager.getInstance().getCurrentAudio();
        // Tapping lesson 2 must make it current and queue all three of the course's lessons, not
        // just the tapped one.
        assertEquals("c101-2", current.getTimetableId());
        assertEquals(3, AudioPlayerManager.getInstance().getAudioList().size());
        assertTrue(PlayerController.getInstance(phone.top()).isPlaying());
    }

    @Test
    public void vipUserListensToVipCourses() {
        JSONObject user = phone.signIn("学员");
        // Membership ends one day (86,400,000 ms) from now, so the user counts as VIP while the
        // test runs.
        user.put("vipEnd", System.currentTimeMillis() + 86400000L);
        phone.startMain();
        CourseScreens.tap(phone, "日语五十音入门", 3000);
        CourseScreens.tap(phone, "第2讲 片假名", 2000);
        // Lesson 2 of the VIP course becoming current shows that the VIP check let it through.
        assertEquals("c103-2", AudioPlayerManager.getInstance().getCurrentAudio().getTimetableId());
    }
}
