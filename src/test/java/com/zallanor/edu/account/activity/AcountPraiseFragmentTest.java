package com.zallanor.edu.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.R;
import com.zallanor.edu.study.activity.CourseScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.player.AudioPlayerManager;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class AcountPraiseFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void myLikesListTheLikedLessonsLatestFirstAndPlayOne() {
        JSONObject user = phone.signIn("学员");
        user.put("praisedTimetables", new JSONArray());
        user.getJSONArray("praisedTimetables").add("c101-1");
        user.getJSONArray("praisedTimetables").add("c105-2");
        phone.startMain();
        phone.tap(phone.view(R.id.rb_account), 1000);
        phone.tap(phone.view(R.id.acount_concern), 2000);
        List<String> likes = CourseScreens.texts(phone);
        int latest = likes.indexOf("第2讲 眼妆 眼妆的要点");
        assertTrue(likes.toString(), latest >= 0 && latest < likes.indexOf("第1讲 问候与介绍 问候与介绍的要点"));
        CourseScreens.tap(phone, "第1讲 问候与介绍 问候与介绍的要点", 2000);
        assertEquals("c101-1", AudioPlayerManager.getInstance().getCurrentAudio().getTimetableId());
    }
}
