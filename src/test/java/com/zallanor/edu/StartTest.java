package com.zallanor.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.model.AppStartupData;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Phone phone;
    private Context context;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startReachesTheMainScreenWithItsThreeTabs() {
        phone.startMain();
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("首页", "学习", "我的", "推荐")));
    }

    @Test
    public void cachedAdShowsAndTheNewConfigIsDownloadedAndCached() throws Exception {
        String cached = "{\"crc32\":\"old1\",\"open\":true,\"mode\":2,\"dataInfo\":[{\"url\":\"x\",\"href\":\"y\"}]}";
        CacheUtils.putString(context, Constants.KEY_APP_START_INFO, cached);
        try (FileOutputStream out = new FileOutputStream(FileUtils.getCategoryFileIfNamed(context, 7, "old1"))) {
            out.write(new byte[]{'G', 'I', 'F'});
        }
        ActWelcome splash = (ActWelcome) phone.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_animation).getVisibility());

        long end = System.currentTimeMillis() + 30000;
        String stored = cached;
        while (stored.equals(cached) && System.currentTimeMillis() < end) {
            phone.run(100);
            stored = CacheUtils.getString(context, Constants.KEY_APP_START_INFO);
        }
        String crc = JSON.parseObject(stored, AppStartupData.class).getCrc32();
        assertNotEquals("old1", crc);
        File ad = FileUtils.getCategoryFileIfNamed(context, 7, crc);
        assertTrue(ad.exists() && ad.length() > 0);
    }

    @Test
    public void aStartThatFetchedAClosedConfigLeavesTheNextStartWithoutAd() {
        phone.launch();
        assertTrue(phone.runUntil(() -> !CacheUtils.getString(context, Constants.KEY_APP_START_INFO).isEmpty(), 30000));
        phone.backend.seed.getJSONObject("startup").put("open", false);
        phone.launch();
        assertTrue(phone.runUntil(() -> !JSON.parseObject(CacheUtils.getString(context, Constants.KEY_APP_START_INFO), AppStartupData.class).isOpen(), 15000));
        assertEquals(View.GONE, phone.launch().findViewById(R.id.iv_animation).getVisibility());
    }

    @Test
    public void todaysCrashLogReachesTheServerAtTheNextStart() throws Exception {
        File log = FileUtils.getCategoryFileIfNamed(context, FileUtils.CATEGORY_LOG, "crash-" + FileUtils.getDateAfterDays(0) + ".log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("crash of issue 20".getBytes());
        }
        phone.launch();
        assertTrue(phone.runUntil(() -> phone.backend.errorRecords.toString().contains("crash of issue 20"), 15000));
        assertFalse(log.exists());
    }

    @Test
    public void anUpdateNewerThanTheAppShowsTheDialog() {
        JSONObject version = phone.backend.seed.getJSONObject("version");
        version.put("serverVersionNo", BuildConfig.VERSION_CODE + 1);
        version.put("upgradeInfo", "更快更稳");
        try {
            phone.startMain();
            phone.waitFor("更快更稳", 5000);
            assertTrue(Phone.texts(phone.root()).containsAll(java.util.Arrays.asList("软件更新", "现在更新")));
        } finally {
            version.put("serverVersionNo", BuildConfig.VERSION_CODE);
            version.put("upgradeInfo", "");
        }
    }
}
