/*
 * Checks the downloads screen end to end with a simulated phone and shadowed media player. The
 * first test starts one lesson's download over a local HTTP server that breaks off after 2000
 * bytes and downloads another lesson from the lesson list. On the downloads screen it then resumes
 * the broken download with a Range request, plays the finished file and deletes everything in edit
 * mode. The second test downloads two lessons, selects one through its checkbox in edit mode and
 * checks that only that one is deleted.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zallanor.edu.R;
import com.zallanor.edu.play.receiver.AudioActionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.db.local.AudioLoader;
import app.util.StoragePathHelper;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    @Test
    public void myDownloadsListResumePlayFromFileAndDelete() throws Exception {
        Phone phone = new Phone();
        Context ctx = RuntimeEnvironment.getApplication();
        File first = new File(StoragePathHelper.getPath(ctx, "audio", "c101-1.wav"));
        File second = new File(StoragePathHelper.getPath(ctx, "audio", "c101-2.wav"));
        DataSource firstFile = DataSource.toDataSource(first.getAbsolutePath());
        // Gives the shadow player a 180000 ms duration and no preparation delay for the first
        // file, so preparing that source succeeds and playback can reach STARTED.
        ShadowMediaPlayer.addMediaInfo(firstFile, new ShadowMediaPlayer.MediaInfo(180000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every shadow player the app creates, so the last one is the player started by
        // the tap on lesson 1.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer link = DownloadScreens.breakingLink(phone, 2000, ranges);

        phone.signIn("学员");
        phone.startMain();
        // lesson 2's download broke off after 2000 bytes; lesson 1 is downloaded from the lesson list
        DownloadManager.getInstance(ctx).addTask(DownloadScreens.lesson(phone, "c101-2", DownloadScreens.url(link)));
        phone.tap("零基础英语口语");
        phone.tap(Phone.inRow(phone.waitFor("第1讲 问候与介绍", 5000), R.id.item_coursedown));
        assertTrue(phone.runUntil(() -> AudioLoader.isDownloaded(ctx, "c101-1"), 15000));
        phone.run(300);
        // the row's icon turns to "downloaded" once the file is there
        assertEquals(R.drawable.pl_ic_pre_down, shadowOf(((ImageView) Phone.inRow(phone.waitFor("第1讲 问候与介绍", 5000),
                R.id.item_coursedown)).getDrawable()).getCreatedFromResId());
        phone.top().onBackPressed();
        phone.tap(phone.top().findViewById(R.id.rb_account));
        phone.tap(phone.top().findViewById(R.id.acount_download));
        // The partial row shows 1.95KB because the 2000 bytes received before the break are 2000 /
        // 1024 ≈ 1.95KB.
        phone.waitFor("3.95KB", 15000);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList(
                "第2讲 点餐与购物", "1.95KB/3.95KB", "暂停", "第1讲 问候与介绍")));

        phone.tap("暂停");
        // the list reloads: lesson 2 now shows as downloaded (description and size, no progress)
        phone.waitFor("点餐与购物的要点", 15000);
        assertFalse(phone.texts().contains("1.95KB/3.95KB") || phone.texts().contains("暂停"));
        assertTrue(AudioLoader.isDownloaded(ctx, "c101-2"));
        // ranges.get(1) is the second request's Range header: the resume asks for everything from
        // byte 2000, the count already on disk, and the finished file then matches the server's
        // whole audio.
        assertEquals("bytes=2000-", ranges.get(1));
        assertEquals(DownloadScreens.audio().length, second.length());

        phone.tap("第1讲 问候与介绍");
        // The tap plays from the local file rather than the network, since the newest player's
        // data source is the first file's path.
        assertEquals(firstFile, players.get(players.size() - 1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

        phone.tap("编辑");
        phone.tap("全选");
        phone.tap("删除");
        View list = phone.top().findViewById(R.id.download_rcy);
        // After every row is deleted, the empty-state image beside the list shows, the adapter is
        // empty, both files are gone and no downloaded course remains in local storage.
        assertTrue(((View) list.getParent()).findViewById(R.id.iv_nodata).isShown());
        assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
        assertFalse(first.exists() || second.exists());
        assertTrue(AudioLoader.loadAudioCourses(ctx).isEmpty());
        // Stops the local server so its port and thread do not outlive the test.
        link.stop(0);
    }

    @Test
    public void editModeRowTapSelectsAndDeleteRemovesThatDownload() throws Exception {
        Phone phone = new Phone();
        Context ctx = RuntimeEnvironment.getApplication();
        phone.signIn("downloads-2");
        phone.startMain();
        for (String id : new String[]{"c101-1", "c101-2"}) {
            DownloadManager.getInstance(ctx).addTask(DownloadScreens.lesson(phone, id, phone.backend.file(DownloadScreens.FILE)));
        }
        assertTrue(phone.runUntil(() -> AudioLoader.isDownloaded(ctx, "c101-1") && AudioLoader.isDownloaded(ctx, "c101-2"), 15000));
        phone.tap(phone.top().findViewById(R.id.rb_account));
        phone.tap(phone.top().findViewById(R.id.acount_download));
        // a download broadcast that carries no task changes no row
        AudioActionReceiver.sendAction(ctx, AudioActionReceiver.ACTION_CODE_DOWNLOADING, null);
        phone.tap("编辑");
        // a tap on the row's box is the row's tap
        phone.tap(Phone.inRow(phone.waitFor("第1讲 问候与介绍", 5000), R.id.downloaded_cb));
        phone.tap("删除");
        assertTrue(phone.texts().contains("第2讲 点餐与购物"));
        assertFalse(phone.texts().contains("第1讲 问候与介绍"));
        assertFalse(AudioLoader.isDownloaded(ctx, "c101-1"));
        assertTrue(AudioLoader.isDownloaded(ctx, "c101-2"));
    }
}
