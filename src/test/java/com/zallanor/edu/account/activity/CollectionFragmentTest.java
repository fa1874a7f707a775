package com.zallanor.edu.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.R;
import com.zallanor.edu.study.activity.CourseScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class CollectionFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void aCollectedCourseShowsInMyCollectionsUntilItIsRemoved() {
        JSONObject user = phone.signIn("学员");
        phone.startMain();
        CourseScreens.tap(phone, "零基础英语口语", 3000);
        phone.tap(phone.view(R.id.coursedetail_addcourse), 1500);
        assertTrue(CourseScreens.texts(phone).contains("已收藏"));
        phone.top().onBackPressed();
        phone.run(500);
        phone.tap(phone.view(R.id.rb_account), 1000);
        phone.tap(phone.view(R.id.acount_collection), 2000);
        List<String> collection = CourseScreens.texts(phone);
        assertTrue(collection.toString(), collection.contains("我的收藏") && collection.contains("零基础英语口语"));

        // Opened from My collections, the course shows as collected; removing it there empties
        // the list below (it reloads on the collect event).
        CourseScreens.tap(phone, "零基础英语口语", 3000);
        assertTrue(CourseScreens.texts(phone).contains("已收藏"));
        phone.tap(phone.view(R.id.coursedetail_addcourse), 1500);
        assertTrue(CourseScreens.texts(phone).contains("收藏课程"));
        assertEquals(0, user.getJSONArray("collections").size());
        phone.top().onBackPressed();
        phone.run(500);
        collection = CourseScreens.texts(phone);
        assertTrue(collection.toString(), collection.contains("我的收藏") && !collection.contains("零基础英语口语"));
    }
}
