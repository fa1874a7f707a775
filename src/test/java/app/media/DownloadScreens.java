package app.media;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zallanor.edu.play.entity.AudioInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import host.Phone;

/** What the download tests need: lessons and a link that breaks. */
final class DownloadScreens {
    static final String FILE = "lesson.wav";

    private DownloadScreens() {
    }

    /** The lesson audio file the server serves. */
    static byte[] audio() throws Exception {
        // Read from the test resources beside Backend: the same bytes the server serves as
        // lesson.wav.
        return Files.readAllBytes(Paths.get(Backend.class.getResource("files/" + FILE).toURI()));
    }

    /** A lesson of the seed as the lesson list hands it to the app, its audio at url. */
    static AudioInfo lesson(Phone phone, String timetableId, String url) throws Exception {
        // Takes names and descriptions from the seed's timetable row, so they match what the
        // screens show.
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
            // The real file length, which the download list shows as the total.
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
        // Port 0 takes a free port, and url() reads it back.
        HttpServer link = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        link.createContext("/", ex -> {
            // String.valueOf stores a missing header as "null", so ranges.get(0) is "null" for a
            // fresh start.
            ranges.add(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            // Only the first request, whichever it is, gets the broken answer. compareAndSet keeps
            // that true if requests overlap.
            if (broken.compareAndSet(false, true)) {
                // Content-Length promises data.length, but only cut bytes follow, so the client
                // sees a short body.
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data, 0, cut);
                ex.getResponseBody().flush(); // and closed short of what it promised
            } else {
                // 307 sends the request on to the server's copy of the file.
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
}
