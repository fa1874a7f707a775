/*
 * Drives the app as a signed-in user from a course's lesson to the play screen and checks that its
 * download button stores the lesson audio. The test passes only if the button's label turns to
 * 已下载, AudioLoader reports lesson c101-1 as downloaded, and the stored .wav file has the byte
 * length of the audio the test backend serves.
 */
package app.media;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zallanor.edu.R;
import com.zallanor.edu.play.activity.ActPlay;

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
        Phone phone = new Phone();
        Context ctx = RuntimeEnvironment.getApplication();
        phone.signIn("学员");
        phone.startMain();
        phone.tap("零基础英语口语");
        phone.tap("第1讲 问候与介绍");
        View playbar = phone.top().findViewById(R.id.playbar);
        // runUntil returns false if the play bar has not shown within 15 s, so the tap below only
        // runs on a visible bar.
        assertTrue(phone.runUntil(playbar::isShown, 15000));
        phone.tap(playbar);
        TextView button = phone.runUntil(ActPlay.class, 5000).findViewById(R.id.play_download);
        assertEquals("下载", button.getText().toString());

        button.performClick();
        assertSame(button, phone.waitFor("已下载", 15000));
        assertTrue(AudioLoader.isDownloaded(ctx, "c101-1"));
        // Comparing lengths with DownloadScreens.audio() catches a download that stopped short or
        // wrote extra bytes.
        assertEquals(DownloadScreens.audio().length, new File(StoragePathHelper.getPath(ctx, "audio", "c101-1.wav")).length());
    }
}
