/*
 * Tests the settings page reached from the Account tab. They check that logout clears the user id
 * and saved login data, that clearing the cache deletes cache files but keeps downloaded audio,
 * that the update check either says the app is current or downloads without installing, and that
 * About shows the version. `write` makes sized files so the shown cache size has a known value.
 */
package com.zallanor.edu.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.BuildConfig;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.StoragePathHelper;
import host.Phone;

import static com.zallanor.edu.account.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (Account tab -> 设置): version, cache, update check, logout, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private Phone phone;
    private Context context;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the parent folders, then fills the file with the given number of zero bytes, so its
     * size is exact.
     */
    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void logoutShowsTheGuestView() {
        phone.signIn("Lena");
        startOnAccountTab(phone);
        assertEquals("Lena", phone.text(R.id.acount_name));
        phone.tap(R.id.acount_setting);
        phone.tap(R.id.setting_logout);
        phone.tap("确定");
        waitText(phone, R.id.acount_name, "无登录");
        assertNull(MyApp.userId);
        // Logout empties the stored user info and token rather than leaving old values.
        assertEquals("", CacheUtils.getString(context, Constants.USERINFO));
        assertEquals("", CacheUtils.getString(context, Constants.TOKEN));
    }

    @Test
    public void clearingTheCacheKeepsDownloadedLessons() throws Exception {
        // 4096 bytes in the app's cache folder, 1024 in the internal cache and 2048 in the audio
        // folder; the page is expected to show 4096, so only the first file counts toward the size
        // shown.
        File cached = write(new File(StoragePathHelper.getDirPath(context, "cache", ""), "page.bin"), 4096);
        File internal = write(new File(context.getCacheDir(), "img.bin"), 1024);
        File lesson = write(new File(StoragePathHelper.getPath(context, "audio", "l1.mp3")), 2048);
        phone.signIn("Cleo");
        startOnAccountTab(phone);
        phone.tap(R.id.acount_setting);
        waitText(phone, R.id.feedback_cachesize, app.util.FileUtils.formatFileSize(4096));
        phone.tap(R.id.feedback_clearcache);
        phone.tap("确定");
        waitText(phone, R.id.feedback_cachesize, app.util.FileUtils.formatFileSize(0));
        assertFalse(cached.exists());
        // The internal cache file is deleted too, even though it was not in the shown size.
        assertFalse(internal.exists());
        // Files under the audio folder are downloaded lessons, so clearing must keep them.
        assertTrue(lesson.exists());
        // without external storage there is less to clear, and clearing still works
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        phone.tap(R.id.feedback_clearcache);
        phone.tap("确定");
        waitText(phone, R.id.feedback_cachesize, app.util.FileUtils.formatFileSize(0));
    }

    @Test
    public void updateCheckSaysUpToDateOrDownloadsTheNewVersion() {
        phone.signIn("Udo");
        startOnAccountTab(phone);
        phone.tap(R.id.acount_setting);
        assertEquals("V" + BuildConfig.VERSION_NAME, phone.text(R.id.setting_nowversionname));
        phone.tap(R.id.setting_update);
        // The seeded server version equals the build's version, so the first check finds nothing
        // newer.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // a newer version on the server (the start found it and set the flag)
        JSONObject version = phone.backend.seed.getJSONObject("version");
        // One more than the build's version code makes the server version count as newer.
        version.put("serverVersionNo", BuildConfig.VERSION_CODE + 1);
        version.put("serverVersionName", "9.9");
        version.put("upgradeInfo", "更快更稳");
        // The download URL serves an image, so the finished download is not an app package.
        version.put("updateUrl", phone.backend.file("course.png"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The flag is set directly because the app start that would set it has already run.
        CacheUtils.putBoolean(context, Constants.HAS_NEW_VERSION, true);
        try {
            phone.tap(R.id.setting_update);
            phone.waitFor("更快更稳", 5000);
            phone.tap("现在更新");
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog closes when the download ends.
            waitUntil(phone, () -> !progress.isShowing());
            // A tolerance of 1 allows for rounding of the last progress step.
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress(), 1);
            // what came is no package signed as this app: it is not handed to the installer
            Intent next = shadowOf(phone.top()).getNextStartedActivity();
            assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
            // The downloaded file must not be kept under the name for version 9.9.
            assertFalse(FileUtils.getCategoryFileIfNamed(context, 4, "lessons9.9.apk").exists());
        } finally {
            // Restores the seeded version fields, even if an assertion failed, so the first
            // check's up-to-date state holds again.
            version.put("serverVersionNo", BuildConfig.VERSION_CODE);
            version.put("serverVersionName", BuildConfig.VERSION_NAME);
            version.put("upgradeInfo", "");
            version.put("updateUrl", "");
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        phone.signIn("Abe");
        startOnAccountTab(phone);
        phone.tap(R.id.acount_setting);
        phone.tap(R.id.setting_about);
        assertEquals("V" + BuildConfig.VERSION_NAME, phone.text(R.id.about_tv_version));
    }
}
