/*
 * Drives the app through a simulated phone to check that a download started from a lesson's row
 * fails. The test expects the failure broadcast to arrive, the task to end in STATUS_ERROR and the
 * lesson not to be recorded as downloaded.
 */
package app.media;

import static org.junit.Assert.*;

import android.content.Context;

import com.zallanor.edu.R;
import com.zallanor.edu.play.receiver.AudioActionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.db.local.AudioLoader;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Test
    public void lockedLessonWithoutAddressFails() throws Exception {
        Phone phone = new Phone();
        Context ctx = RuntimeEnvironment.getApplication();
        // the player and download broadcasts (33: a download failed)
        List<Integer> codes = new CopyOnWriteArrayList<>();
        AudioActionReceiver receiver = new AudioActionReceiver();
        receiver.setActionListener((c, intent, action) -> codes.add(action));
        receiver.register(ctx);
        phone.signIn("学员");
        phone.startMain();
        phone.tap("商务英语进阶");
        phone.tap(Phone.inRow(phone.waitFor("第2讲 商务邮件", 5000), R.id.item_coursedown));
        // Waits for the failure broadcast (code 33) before checking the task, because the download
        // runs asynchronously after the tap.
        assertTrue(phone.runUntil(() -> codes.contains(33), 15000));
        assertEquals(DownloadManager.STATUS_ERROR, DownloadManager.getInstance(ctx).getTask("c102-2").getStatus());
        assertFalse(AudioLoader.isDownloaded(ctx, "c102-2"));
    }
}
