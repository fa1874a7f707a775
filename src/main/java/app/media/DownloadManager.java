package app.media;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.play.down.entity.DownloadTask;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.receiver.AudioActionReceiver;
import com.zallanor.edu.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.AppInitializer;
import app.db.local.AudioLoader;
import app.db.local.DownloadProgressDb;
import app.db.local.DownloadTaskDb;
import app.player.StoragePaths;
import app.util.StoragePathHelper;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 课次下载管理: downloads lessons' audio files one at a time on a background thread. A lesson's
 * task (type 2, taskId = uid = timetableId) is kept in DOWNLOAD_TASK, its written bytes in
 * DOWNLOAD_PROGRESS and the lesson itself as a download record of AudioLoader (status 1 while
 * unfinished, 0 with fileUrl = the local file once finished). The bytes go to temp/<id>.temp and
 * continue from that file's length (HTTP Range) after a pause; the finished file is moved to
 * audio/<id>.<ext>. Every change is broadcast through AudioActionReceiver: 27 added, 28 waiting
 * again, 29 started / progress, 30 paused (the transfer broke off; resumable), 31 cancelled,
 * 32 finished, 33 failed; 27 and 32 are also posted on EventBus for the course's lesson list.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";

    /** Task type of a lesson audio in DOWNLOAD_TASK and DOWNLOAD_PROGRESS. */
    public static final int TYPE_AUDIO = 2;

    /** Task states (DownloadTask.status). */
    public static final int STATUS_FINISH = 0;
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_ERROR = 4;

    /** Progress is stored and broadcast at most this often (ms). */
    private static final long PROGRESS_INTERVAL = 300;

    private static DownloadManager instance;

    private final Context context;
    /**
     * A stall of more than 30 s between reads ends in an IOException, which pauses the task rather
     * than failing it.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * One thread: lessons download one at a time, in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The unfinished tasks (waiting, downloading, paused or failed) by task id. */
    private final ConcurrentHashMap<String, Job> jobs = new ConcurrentHashMap<>();

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * The single instance of the application; it keeps only the application context.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new DownloadManager(appContext);
        }
        return instance;
    }

    /**
     * Queues the lesson's download. A lesson already waiting or downloading is left as it is; a
     * paused or failed one starts again from what its temp file holds.
     */
    public void addTask(AudioInfo audioInfo) {
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.getTimetableId())) {
            return;
        }
        String id = audioInfo.getTimetableId();
        DownloadTask old = getTask(id);
        if (old != null && (old.getStatus() == STATUS_WAIT || old.getStatus() == STATUS_DOWNLOADING)) {
            return;
        }
        // A parcel round trip gives a separate object, so the status and extension set below leave
        // the caller's AudioInfo alone.
        AudioInfo audio = copyOf(audioInfo);
        String ext = audio.getFileExt();
        if (TextUtils.isEmpty(ext)) {
            // getFileExtensionFromUrl ignores query and fragment, e.g. ".../a.m4a?t=1" gives
            // "m4a"; an empty result falls back to mp3.
            ext = MimeTypeMap.getFileExtensionFromUrl(audio.getFileUrl());
            if (TextUtils.isEmpty(ext)) {
                ext = "mp3";
            }
            audio.setFileExt(ext);
        }
        audio.setStatus(STATUS_WAIT);
        // The temp file's current length goes in, since the run resumes from it. The target path
        // is fixed now from the extension.
        DownloadTask task = new DownloadTask(id, id, TYPE_AUDIO, STATUS_WAIT, tempFile(id).length(),
                audio.getFileSize(), audio.getTimetableName(), audio.getFileUrl(), ext,
                StoragePathHelper.getPath(context, StoragePaths.AUDIO_DIR, id + "." + ext), System.currentTimeMillis());
        Job job = new Job(task, audio);
        // Put in the map before the broadcast, so a receiver calling getTask gets this task.
        jobs.put(id, job);
        saveTask(task);
        AudioLoader.insertAll(context, Collections.singletonList(audio), true);
        send(AudioActionReceiver.ACTION_CODE_DOWNLOAD_ADD, task);
        EventBus.getDefault().post(new MyEBEvent(AudioActionReceiver.ACTION_CODE_DOWNLOAD_ADD));
        // Queued last. A job that ran first could finish before the insertAll above, which would
        // then overwrite the finished record with status WAIT.
        executor.execute(job);
    }

    /**
     * The lesson's unfinished task, or null when it has none (never added, finished or cancelled).
     * A task left unfinished by an earlier run of the app is read from DOWNLOAD_TASK as paused.
     */
    public DownloadTask getTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        Job job = jobs.get(taskId);
        if (job == null) {
            DownloadTask task = null;
            try {
                task = AppInitializer.getInstance(context).getDaoSession().getDownloadTaskDao().load(taskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (task == null || task.getStatus() == STATUS_FINISH) {
                return null;
            }
            // Nothing runs a task loaded from the table, so waiting or downloading left by an
            // earlier run means it was cut off; it is shown as paused.
            if (task.getStatus() == STATUS_WAIT || task.getStatus() == STATUS_DOWNLOADING) {
                task.setStatus(STATUS_PAUSE);
            }
            job = new Job(task, recordOf(task));
            // If another thread loaded the same task meanwhile, its job wins and both callers
            // share one task.
            Job running = jobs.putIfAbsent(taskId, job);
            job = running != null ? running : job;
        }
        return job.task;
    }

    /**
     * Stops the task and removes the download: its row, progress, files, and the lesson from the
     * download list (DownloadTaskDb.deleteTask).
     */
    public void cancelTask(String taskId) {
        // getTask comes first, so a task known only from the table gets a job that can be removed
        // here.
        DownloadTask task = getTask(taskId);
        Job job = taskId == null ? null : jobs.remove(taskId);
        if (task == null || job == null) {
            return;
        }
        // Set under the job's lock, so a running job sees it at its next locked step and writes no
        // row after the deletion below.
        synchronized (job) {
            job.cancelled = true;
        }
        DownloadTaskDb.deleteTask(context, task.getUid(), task.getFileExt(), TYPE_AUDIO);
        send(AudioActionReceiver.ACTION_CODE_DOWNLOAD_CANCEL, task);
    }

    /**
     * Queues a paused or failed task again; it continues from its temp file.
     */
    public void resumeTask(String taskId) {
        DownloadTask task = getTask(taskId);
        Job job = task == null ? null : jobs.get(taskId);
        if (job == null || task.getStatus() == STATUS_WAIT || task.getStatus() == STATUS_DOWNLOADING) {
            return;
        }
        synchronized (job) {
            task.setStatus(STATUS_WAIT);
            saveTask(task);
        }
        send(AudioActionReceiver.ACTION_CODE_DOWNLOAD_WAIT, task);
        executor.execute(job);
    }

    private File tempFile(String id) {
        return new File(StoragePathHelper.getPath(context, StoragePaths.TEMP_DIR, id + ".temp"));
    }

    private void saveTask(DownloadTask task) {
        try {
            AppInitializer.getInstance(context).getDaoSession().getDownloadTaskDao().insertOrReplace(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(int code, DownloadTask task) {
        AudioActionReceiver.sendAction(context, code, task);
    }

    /** The lesson's unfinished download record, or one made from the task when there is none. */
    private AudioInfo recordOf(DownloadTask task) {
        List<AudioInfo> lessons = AudioLoader.loadAudioLessons(context);
        for (AudioInfo lesson : lessons) {
            if (task.getUid().equals(lesson.getTimetableId())) {
                return lesson;
            }
        }
        AudioInfo audio = new AudioInfo();
        audio.setTimetableId(task.getUid());
        audio.setTimetableName(task.getTaskName());
        audio.setFileUrl(task.getFileUrl());
        audio.setFileExt(task.getFileExt());
        audio.setFileSize(task.getFileSize());
        audio.setStatus(STATUS_WAIT);
        return audio;
    }

    private static AudioInfo copyOf(AudioInfo audioInfo) {
        Parcel parcel = Parcel.obtain();
        try {
            audioInfo.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return AudioInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * One task's download. Its state changes are made under its lock, and a cancelled job stops
     * writing anything, so cancelTask's deletion is never undone.
     */
    private class Job implements Runnable {
        final DownloadTask task;
        final AudioInfo audio;
        boolean cancelled;

        Job(DownloadTask task, AudioInfo audio) {
            this.task = task;
            this.audio = audio;
        }

        @Override
        public void run() {
            // A job cancelled while still queued returns here without touching the tables.
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                task.setStatus(STATUS_DOWNLOADING);
                saveTask(task);
            }
            send(AudioActionReceiver.ACTION_CODE_DOWNLOADING, task);
            File temp = tempFile(task.getUid());
            // HttpUrl.parse gives null for anything but an http or https URL; that ends as failed
            // rather than paused.
            if (TextUtils.isEmpty(task.getFileUrl()) || HttpUrl.parse(task.getFileUrl()) == null) {
                stop(STATUS_ERROR, temp);
                return;
            }
            Response response = null;
            try {
                long start = temp.length();
                Request.Builder request = new Request.Builder().url(task.getFileUrl());
                if (start > 0) {
                    request.header("Range", "bytes=" + start + "-");
                }
                response = client.newCall(request.build()).execute();
                if (response.code() == 200) {
                    start = 0; // the whole file came back: write it from the beginning
                } else if (response.code() != 206) {
                    LogUtils.log(TAG, "download " + task.getUid() + " failed: HTTP " + response.code());
                    // 416 means the server cannot serve from this offset, i.e. the temp is as long
                    // as the file or longer. The temp is deleted so the next attempt starts from
                    // 0.
                    if (response.code() == 416) {
                        temp.delete();
                    }
                    stop(STATUS_ERROR, temp);
                    return;
                }
                long length = response.body().contentLength();
                // A 206 body holds only the rest of the file, so start is added. E.g. 4,000 bytes
                // kept plus a Content-Length of 6,000 give a total of 10,000. Without a length,
                // the lesson's stated size is used.
                long total = length >= 0 ? start + length : audio.getFileSize();
                InputStream in = response.body().byteStream();
                // Appends only when resuming; after a 200, start is 0 and the temp is overwritten.
                OutputStream out = new FileOutputStream(temp, start > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long done = start;
                    long last = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - last >= PROGRESS_INTERVAL) {
                            last = now;
                            // Cancelled: reading stops and finish then deletes the temp.
                            if (!progress(done, total)) {
                                break;
                            }
                        }
                    }
                } finally {
                    out.close();
                }
                finish(temp);
            } catch (IOException e) {
                LogUtils.log(TAG, "download " + task.getUid() + " paused: " + e);
                stop(STATUS_PAUSE, temp);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }

        private boolean progress(long done, long total) {
            synchronized (this) {
                if (cancelled) {
                    return false;
                }
                task.setProgress(done);
                // Never below the bytes written, e.g. when the length was unknown and the stated
                // size was 0.
                task.setFileSize(Math.max(total, done));
                DownloadProgressDb.save(context, task.getUid(), TYPE_AUDIO, 0, done);
                saveTask(task);
            }
            send(AudioActionReceiver.ACTION_CODE_DOWNLOADING, task);
            return true;
        }

        private void finish(File temp) throws IOException {
            synchronized (this) {
                if (cancelled) {
                    temp.delete();
                    return;
                }
                File file = new File(task.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
                // renameTo moves only within one file system, so the temp and audio folders have
                // to be on the same volume.
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot move " + temp + " to " + file);
                }
                task.setStatus(STATUS_FINISH);
                task.setProgress(file.length());
                task.setFileSize(file.length());
                DownloadProgressDb.save(context, task.getUid(), TYPE_AUDIO, 0, file.length());
                saveTask(task);
                audio.setStatus(STATUS_FINISH);
                audio.setFileUrl(file.getAbsolutePath());
                audio.setFileSize(file.length());
                // Replaces the unfinished record with status 0 and the local path, which
                // isDownloaded and getDownloadedPath look for.
                AudioLoader.insertAll(context, Collections.singletonList(audio), true);
                // Removes the entry only if it is still this job.
                jobs.remove(task.getTaskId(), this);
            }
            send(AudioActionReceiver.ACTION_CODE_DOWNLOAD_FINISH, task);
            EventBus.getDefault().post(new MyEBEvent(AudioActionReceiver.ACTION_CODE_DOWNLOAD_FINISH));
        }

        /** Ends the run paused (resumable) or failed, keeping what the temp file holds. */
        private void stop(int status, File temp) {
            synchronized (this) {
                // cancelTask may have deleted the files before the worker stopped writing, so the
                // leftover temp is removed here.
                if (cancelled) {
                    temp.delete();
                    return;
                }
                task.setStatus(status);
                // Taken from the file on disk, which is where a resumed run continues.
                task.setProgress(temp.length());
                DownloadProgressDb.save(context, task.getUid(), TYPE_AUDIO, 0, temp.length());
                saveTask(task);
            }
            send(status == STATUS_PAUSE ? AudioActionReceiver.ACTION_CODE_DOWNLOAD_PAUSE
                    : AudioActionReceiver.ACTION_CODE_DOWNLOAD_ERROR, task);
        }
    }
}
