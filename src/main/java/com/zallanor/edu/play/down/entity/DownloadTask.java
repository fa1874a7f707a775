/*
 * Holds one download task as a database row and as a broadcast payload. The all-field constructor
 * fills a row in one call, while the Parcel constructor and writeToParcel copy the eleven fields
 * in one fixed order. Changing a field therefore means changing both, or every later field is read
 * from the wrong place.
 */
package com.zallanor.edu.play.down.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity of table DOWNLOAD_TASK: one download task. uid is the id of the item being
 * downloaded (for a lesson audio, type 2, its timetable id); taskId identifies the task and is the
 * same timetable id for lesson downloads, which is how the download list finds the row of a task.
 * status: 0 finished, 1 waiting, 2 paused, 3 downloading, 4 failed. progress and fileSize are in
 * bytes. It travels in the audio-action broadcasts as a Parcelable.
 */
@Entity
public class DownloadTask implements Parcelable {

    /**
     * taskId is the primary key and is not generated, so it must be set before the task is stored,
     * and two tasks with the same taskId cannot be kept as separate rows.
     */
    @Id
    private String taskId;
    private String uid;
    private int type;
    private int status;
    /**
     * progress and fileSize share a unit, so a percentage is progress * 100 / fileSize, e.g.
     * 512000 * 100 / 2048000 = 25; with fileSize 0 that long division would throw
     * ArithmeticException.
     */
    private long progress;
    private long fileSize;
    private String taskName;
    private String fileUrl;
    private String fileExt;
    private String filePath;
    private long createTime;

    /**
     * Stores every argument as given with no checks, so null strings and negative sizes are kept.
     */
    public DownloadTask(String taskId, String uid, int type, int status, long progress,
                        long fileSize, String taskName, String fileUrl, String fileExt,
                        String filePath, long createTime) {
        this.taskId = taskId;
        this.uid = uid;
        this.type = type;
        this.status = status;
        this.progress = progress;
        this.fileSize = fileSize;
        this.taskName = taskName;
        this.fileUrl = fileUrl;
        this.fileExt = fileExt;
        this.filePath = filePath;
        this.createTime = createTime;
    }

    /**
     * Leaves every number at 0, so a task built here reads as status 0 until setStatus is called.
     */
    public DownloadTask() {
    }

    /**
     * Reads in writeToParcel's order: two strings, two ints, two longs, four strings, one long; a
     * string written as null comes back as null.
     */
    protected DownloadTask(Parcel in) {
        taskId = in.readString();
        uid = in.readString();
        type = in.readInt();
        status = in.readInt();
        progress = in.readLong();
        fileSize = in.readLong();
        taskName = in.readString();
        fileUrl = in.readString();
        fileExt = in.readString();
        filePath = in.readString();
        createTime = in.readLong();
    }

    /**
     * The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(uid);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeLong(progress);
        dest.writeLong(fileSize);
        dest.writeString(taskName);
        dest.writeString(fileUrl);
        dest.writeString(fileExt);
        dest.writeString(filePath);
        dest.writeLong(createTime);
    }

    /**
     * Returns 0 because the payload holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds a parcelled DownloadTask through this field, which it finds by the name
     * CREATOR.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    /**
     * The lesson this task downloads: for lesson audio tasks that is uid.
     */
    public String getTimetableId() {
        // Returns uid for every type, not only for lesson audio.
        return uid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
