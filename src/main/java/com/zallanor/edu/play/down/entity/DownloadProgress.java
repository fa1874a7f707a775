package com.zallanor.edu.play.down.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity of table DOWNLOAD_PROGRESS: how many bytes one download thread of a task has
 * written. A task (uid + type, as in DOWNLOAD_TASK) may have one row per thread; the task's
 * downloaded size is the sum of its rows.
 */
@Entity
public class DownloadProgress {

    /**
     * Null on insert, so SQLite assigns the id. A thread's row is told apart by uid, type and
     * threadId, not by id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private int type;
    /**
     * Distinguishes the rows of one task. A task using three threads has three rows.
     */
    private int threadId;
    /**
     * Bytes written by this thread only. For example, 400 + 350 + 250 gives a task total of 1000.
     */
    private long downloadedSize;

    public DownloadProgress(Long id, String uid, int type, int threadId, long downloadedSize) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.threadId = threadId;
        this.downloadedSize = downloadedSize;
    }

    public DownloadProgress() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }
}
