package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zallanor.edu.play.receiver.AudioActionReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.db.local.AudioLoader;
import app.db.local.DownloadProgressDb;
import app.db.local.DownloadTaskDb;
import app.util.StoragePathHelper;
import host.Phone;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private Phone phone;
    private Context ctx;
    private DownloadManager dm;
    private byte[] data;
    private HttpServer link;
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /** The download broadcasts (27..33) in the order sent. */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        phone = DownloadScreens.phone();
        ctx = RuntimeEnvironment.getApplication();
        dm = DownloadManager.getInstance(ctx);
        data = DownloadScreens.audio();
        link = DownloadScreens.breakingLink(phone, 1000, ranges);
        AudioActionReceiver receiver = new AudioActionReceiver();
        receiver.setActionListener((c, intent, action) -> {
            if (action >= 27 && action <= 33) codes.add(action);
        });
        receiver.register(ctx);
    }

    @After
    public void tearDown() {
        link.stop(0);
    }

    private File file(String id) {
        return new File(StoragePathHelper.getPath(ctx, "audio", id + ".wav"));
    }

    private File temp(String id) {
        return new File(StoragePathHelper.getPath(ctx, "temp", id + ".temp"));
    }

    private void download(String id, String url, Callable<Boolean> until) throws Exception {
        dm.addTask(DownloadScreens.lesson(phone, id, url));
        DownloadScreens.waitFor(null, until);
    }

    /** Until the pause or the finish has been broadcast, the last thing a download does. */
    private final Callable<Boolean> paused = () -> codes.contains(30), finished = () -> codes.contains(32);

    @Test
    public void lessonDownloadsToItsFileAndShowsAsDownloaded() throws Exception {
        download("c101-1", phone.backend.file(DownloadScreens.FILE), finished);
        assertTrue(AudioLoader.isDownloaded(ctx, "c101-1"));
        assertArrayEquals(data, Files.readAllBytes(file("c101-1").toPath()));
        assertFalse(temp("c101-1").exists());
        assertNull(dm.getTask("c101-1"));
        assertFalse(AudioLoader.isDownloading(ctx, "c101-1"));
        assertTrue(AudioLoader.loadAudioLessons(ctx).isEmpty());
        assertEquals(file("c101-1").getAbsolutePath(), AudioLoader.loadAudioCourses(ctx).get(0).getFileUrl());
        assertEquals(data.length, DownloadProgressDb.getDownloadedSize(ctx, "c101-1", 2));
        assertEquals(Integer.valueOf(27), codes.get(0));
        assertTrue(codes.contains(29));
        assertEquals(Integer.valueOf(32), codes.get(codes.size() - 1));
    }

    @Test
    public void brokenDownloadPausesAndResumesToFullSize() throws Exception {
        download("c101-2", DownloadScreens.url(link), paused);
        assertEquals(DownloadManager.STATUS_PAUSE, dm.getTask("c101-2").getStatus());
        assertEquals(1000, temp("c101-2").length());
        assertEquals(1000, DownloadProgressDb.getDownloadedSize(ctx, "c101-2", 2));
        assertTrue(AudioLoader.isDownloading(ctx, "c101-2"));

        dm.resumeTask("c101-2");
        DownloadScreens.waitFor(null, finished);
        assertTrue(AudioLoader.isDownloaded(ctx, "c101-2"));
        assertEquals(Arrays.asList("null", "bytes=1000-"), ranges);
        assertArrayEquals(data, Files.readAllBytes(file("c101-2").toPath()));
        assertTrue(codes.contains(28));
    }

    @Test
    public void deletingRemovesFilesRowAndProgress() throws Exception {
        download("c101-1", phone.backend.file(DownloadScreens.FILE), finished);
        DownloadTaskDb.deleteTask(ctx, "c101-1", "wav", 2);
        assertFalse(file("c101-1").exists());
        assertFalse(DownloadTaskDb.taskExists(ctx, "c101-1", 2));
        assertEquals(0, DownloadProgressDb.getDownloadedSize(ctx, "c101-1", 2));
        assertFalse(AudioLoader.isDownloaded(ctx, "c101-1"));
        assertTrue(AudioLoader.loadAudioCourses(ctx).isEmpty());

        // a broken-off download that is cancelled loses its temp file, row and record
        download("c101-2", DownloadScreens.url(link), paused);
        assertTrue(temp("c101-2").exists());
        dm.cancelTask("c101-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(temp("c101-2").exists());
        assertNull(dm.getTask("c101-2"));
        assertFalse(DownloadTaskDb.taskExists(ctx, "c101-2", 2));
        assertTrue(AudioLoader.loadAudioLessons(ctx).isEmpty());
        assertTrue(codes.contains(31));
    }

    @Test
    public void lockedLessonWithoutAddressFails() throws Exception {
        download("c102-2", "", () -> codes.contains(33));
        assertEquals(DownloadManager.STATUS_ERROR, dm.getTask("c102-2").getStatus());
        assertFalse(AudioLoader.isDownloaded(ctx, "c102-2"));
    }
}
