/*
 * Tests start-up behaviour against the Phone's backend: the main screen's tabs, the cached splash
 * ad and its refresh, a closed ad config, the crash-log upload and its retry, resumed downloads,
 * fragment back navigation and the update dialogs. Some tests change the backend's seed or
 * endpoint table and put the old values back in a finally block. Each test gets a fresh Phone and
 * the application context in setUp.
 */
package com.zallanor.edu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.account.activity.AboutFragment;
import com.zallanor.edu.model.AddFragmentBean;
import com.zallanor.edu.model.AppStartupData;
import com.zallanor.edu.model.DownLoadMaterial;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.FileUtils;
import com.zallanor.edu.utils.downloadutils.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import comment.ApiUrls;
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
        // The cached config names crc32 old1, and a few bytes are written to the category-7 file
        // of that name, so the splash has an ad file to show before any server answer.
        String cached = "{\"crc32\":\"old1\",\"open\":true,\"mode\":2,\"dataInfo\":[{\"url\":\"x\",\"href\":\"y\"}]}";
        CacheUtils.putString(context, Constants.KEY_APP_START_INFO, cached);
        try (FileOutputStream out = new FileOutputStream(FileUtils.getCategoryFileIfNamed(context, 7, "old1"))) {
            out.write(new byte[]{'G', 'I', 'F'});
        }
        ActWelcome splash = (ActWelcome) phone.launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_animation).getVisibility());

        // Polls every 100 ms for up to 30 s until the cached config string differs from the one
        // written above, meaning the app stored the server's config.
        long end = System.currentTimeMillis() + 30000;
        String stored = cached;
        while (stored.equals(cached) && System.currentTimeMillis() < end) {
            phone.run(100);
            stored = CacheUtils.getString(context, Constants.KEY_APP_START_INFO);
        }
        // The new config's crc32 names its ad file, so a crc other than old1 and a non-empty file
        // under it show that the new ad was fetched too.
        String crc = JSON.parseObject(stored, AppStartupData.class).getCrc32();
        assertNotEquals("old1", crc);
        File ad = FileUtils.getCategoryFileIfNamed(context, 7, crc);
        assertTrue(ad.exists() && ad.length() > 0);
    }

    @Test
    public void aStartThatFetchedAClosedConfigLeavesTheNextStartWithoutAd() {
        phone.launch();
        // The first start caches a config; the ad is then closed in the seed, the second start
        // must cache a config whose open is false, and only the third start reads that config.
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
        // a server that fails to take it leaves the log for the next start
        Map<String, Backend.Endpoint> endpoints = ReflectionHelpers.getField(phone.backend, "endpoints");
        String path = URI.create(ApiUrls.SAVE_ERROR_RECORD_URL).getPath();
        boolean[] asked = {false};
        Backend.Endpoint saving = endpoints.put(path, call -> {
            asked[0] = true;
            throw new Backend.ApiError(500, "busy");
        });
        try {
            phone.launch();
            assertTrue(phone.runUntil(() -> asked[0], 15000));
            // Gives the app half a second after the failed upload before checking that the log was
            // kept.
            phone.run(500);
            assertTrue(log.exists());
        } finally {
            endpoints.put(path, saving);
        }
        // With the real endpoint back, the next start must send the log's text and then delete the
        // file.
        phone.launch();
        assertTrue(phone.runUntil(() -> phone.backend.errorRecords.toString().contains("crash of issue 20"), 15000));
        assertTrue(phone.runUntil(() -> !log.exists(), 5000));
    }

    /** Downloads the version info (an answer sent whole, whatever range is asked) into the file from saved progress. */
    private DownLoadMaterial download(File file, long progress, long total) {
        // Progress 0 with total 0 is a fresh download; a non-zero progress makes the task resume
        // from that byte.
        DownLoadMaterial material = new DownLoadMaterial();
        material.setMaterialId(file.getName());
        material.setMaterialPath(ApiUrls.UPDATE_INFO);
        material.setMaterialLocalPath(file.getPath());
        material.setProgress(progress);
        material.setTotalprogress(total);
        // The task runs on a one-thread pool; waiting up to 10 s for STATUS_COMPLETED, the method
        // returns the material either way, so callers check its status.
        new DownloadTask(context, material, (ThreadPoolExecutor) Executors.newFixedThreadPool(1), true, false).start();
        phone.runUntil(() -> material.getStatus() == DownloadTask.STATUS_COMPLETED, 10000);
        return material;
    }

    @Test
    public void aDownloadResumedFromAServerThatSendsTheWholeFileEndsWhole() throws Exception {
        phone.launch();
        File file = FileUtils.getCategoryFileIfNamed(context, 7, "resumed");
        assertEquals(DownloadTask.STATUS_COMPLETED, download(file, 0, 0).getStatus());
        byte[] whole = Files.readAllBytes(file.toPath());
        // Resumes from half the file, e.g. 1000 of 2000 bytes, against a server that answers with
        // the whole body; the result must still equal the original bytes exactly.
        assertEquals(DownloadTask.STATUS_COMPLETED, download(file, whole.length / 2, whole.length).getStatus());
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void backAfterReplacedPagesPopsTheTopOne() {
        MainActivity1 main = phone.startMain();
        // Adds two About pages with replace loading, giving the back stack entries to pop.
        for (int i = 0; i < 2; i++) {
            main.fragmentNavigator.addFragment(main.fragmentNavigator.createAddFragmentBean()
                    .setFragment(AboutFragment.newInstance()).setLoadTtpe(AddFragmentBean.LoadTtpe.replace));
            phone.run(300);
        }
        FragmentManager manager = main.getSupportFragmentManager();
        int entries = manager.getBackStackEntryCount();
        main.fragmentNavigator.handleBackPress();
        phone.run(300);
        assertEquals(entries - 1, manager.getBackStackEntryCount());
    }

    @Test
    public void anUpdateNewerThanTheAppShowsTheDialog() {
        JSONObject version = phone.backend.seed.getJSONObject("version");
        // A server version one above the build's version code counts as newer; the finally resets
        // the seed so later tests see no update.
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

    @Test
    public void aForcedUpdateThatCannotBeDownloadedClosesTheApp() {
        JSONObject version = phone.backend.seed.getJSONObject("version");
        version.put("serverVersionNo", BuildConfig.VERSION_CODE + 1);
        version.put("force", true);
        // A forced update whose file cannot be fetched from the backend must finish the main
        // activity within 5 s; the seed fields are reset in finally.
        version.put("updateUrl", phone.backend.file("gone.apk"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MainActivity1 main = phone.startMain();
            phone.tap("更新");
            assertTrue(phone.runUntil(main::isFinishing, 5000));
        } finally {
            version.put("serverVersionNo", BuildConfig.VERSION_CODE);
            version.put("force", false);
            version.put("updateUrl", "");
        }
    }
}
