package app.media;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zallanor.edu.play.entity.AudioInfo;


import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import host.Phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the download tests need: a fresh phone, lessons, a link that breaks, waiting, finding. */
final class DownloadScreens {
    static final String FILE = "lesson.wav";

    private DownloadScreens() {
    }

    /** A phone whose app starts as a new process would (see Phone). */
    static Phone phone() throws IOException {
        return new Phone();
    }

    /** The lesson audio file the server serves. */
    static byte[] audio() throws Exception {
        return Files.readAllBytes(Paths.get(Backend.class.getResource("files/" + FILE).toURI()));
    }

    /** A lesson of the seed as the lesson list hands it to the app, its audio at url. */
    static AudioInfo lesson(Phone phone, String timetableId, String url) throws Exception {
        for (Object o : phone.backend.seed.getJSONArray("timetables")) {
            JSONObject t = (JSONObject) o;
            if (!t.getString("timetableId").equals(timetableId)) continue;
            AudioInfo a = new AudioInfo();
            a.setTimetableId(timetableId);
            a.setTimetableName(t.getString("timetableName"));
            a.setTimetableDesc(t.getString("timetableDesc"));
            a.setCourseId(t.getString("courseId"));
            a.setFileUrl(url);
            a.setFileExt("wav");
            a.setFileSize(audio().length);
            return a;
        }
        throw new AssertionError("no lesson " + timetableId);
    }

    /**
     * The server's lesson file behind a link that breaks off the first transfer after cut bytes
     * and sends later requests on to the server (Range header and all). Requests' Range headers go
     * into ranges.
     */
    static HttpServer breakingLink(Phone phone, int cut, List<String> ranges) throws Exception {
        byte[] data = audio();
        AtomicBoolean broken = new AtomicBoolean();
        HttpServer link = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        link.createContext("/", ex -> {
            ranges.add(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            if (broken.compareAndSet(false, true)) {
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data, 0, cut);
                ex.getResponseBody().flush(); // and closed short of what it promised
            } else {
                ex.getResponseHeaders().set("Location", phone.backend.file(FILE));
                ex.sendResponseHeaders(307, -1);
            }
            ex.close();
        });
        link.start();
        return link;
    }

    static String url(HttpServer link) {
        return "http://localhost:" + link.getAddress().getPort() + "/" + FILE;
    }

    /** Runs the phone (only the main looper when phone is null) until done, then a little more. */
    static void waitFor(Phone phone, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            if (phone != null) {
                phone.run(50);
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        }
        if (phone != null) phone.run(300);
        else shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown view with exactly this text on the top screen, then taps it. */
    static void tap(Phone phone, String text) throws Exception {
        View[] found = new View[1];
        waitFor(phone, () -> (found[0] = Phone.find(phone.top().getWindow().getDecorView(), text)) != null);
        phone.tap(found[0]);
    }

    /** The view with id in the list row that shows text on the top screen (waits for the row). */
    static View inRow(Phone phone, String text, int id) throws Exception {
        View[] found = new View[1];
        waitFor(phone, () -> (found[0] = Phone.find(phone.top().getWindow().getDecorView(), text)) != null);
        for (View v = found[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View inRow = v.findViewById(id);
            if (inRow != null) return inRow;
        }
        throw new AssertionError("no view " + id + " near " + text);
    }
}
