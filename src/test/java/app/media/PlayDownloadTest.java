package app.media;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zallanor.edu.R;
import com.zallanor.edu.play.activity.ActPlay;
import com.zallanor.edu.study.activity.CourseScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.db.local.AudioLoader;
import app.util.StoragePathHelper;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class PlayDownloadTest {
    @Test
    public void playScreenDownloadButtonDownloadsTheLesson() throws Exception {
        Phone phone = DownloadScreens.phone();
        Context ctx = RuntimeEnvironment.getApplication();
        CourseScreens.login(phone, "downloads-2");
        CourseScreens.start(phone, true);
        DownloadScreens.tap(phone, "零基础英语口语");
        DownloadScreens.tap(phone, "第1讲 问候与介绍");
        View playbar = phone.top().findViewById(R.id.playbar);
        DownloadScreens.waitFor(phone, playbar::isShown);
        phone.tap(playbar);
        TextView button = phone.runUntil(ActPlay.class, 5000).findViewById(R.id.play_download);
        assertEquals("下载", button.getText().toString());

        button.performClick();
        DownloadScreens.waitFor(phone, () -> AudioLoader.isDownloaded(ctx, "c101-1"));
        assertEquals("已下载", button.getText().toString());
        assertEquals(DownloadScreens.audio().length, new File(StoragePathHelper.getPath(ctx, "audio", "c101-1.wav")).length());
    }
}
