/*
 * Holds one row of lesson data as a plain bean that greenDAO maps to a table. The fields cover an
 * autoincrement key, a row kind with a boolean mark, lesson text and links, file size, duration,
 * play position and order, publish time, play count, download state and write time. Its state is
 * only read and written through the getters and setters or the full constructor, and no method
 * here checks or links the fields.
 */
package com.zallanor.edu.play.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity of table AUDIO_INFO: one lesson (the fields of play.entity.AudioInfo) kept by
 * app.db.local.AudioLoader. listType tells the two lists apart: 0 = an entry of the play list
 * (kept in play order by id), 1 = a download record. flag marks a download record whose download
 * was deleted: the row is kept but no longer counts as downloaded or downloading.
 */
@Entity
public class AudioRecord {

    /** Row kind: an entry of the player's play list. */
    public static final int LIST_PLAY = 0;
    /** Row kind: a download record. */
    public static final int LIST_DOWNLOAD = 1;

    /**
     * autoincrement makes the key an INTEGER PRIMARY KEY AUTOINCREMENT column, so a record saved
     * with a null id gets a new id that is never reused.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Nothing here limits listType to LIST_PLAY or LIST_DOWNLOAD; any int is stored as given.
     */
    private int listType;
    private boolean flag;
    private String timetableId;
    private String timetableName;
    private String timetableDesc;
    private String courseId;
    private String courseLogoUrl;
    private String shareUrl;
    private String fileUrl;
    private String fileExt;
    private long fileSize;
    private long duration;
    /**
     * Holds a duration as text beside the numeric duration field. The two are set separately, and
     * nothing keeps them in agreement.
     */
    private String contentTimetableDurationStr;
    private int playProgress;
    private int sortIndex;
    private long publishTime;
    private int totalPlayTimes;
    /** Download state: 0 downloaded, any other value still downloading. */
    private int status;
    /** When the row was written, in milliseconds. */
    private long createTime;

    /**
     * Takes every field in declaration order, id first and createTime last. Swapping two arguments
     * of the same type, such as two String or two long fields, still compiles but stores values in
     * the wrong fields.
     */
    public AudioRecord(Long id, int listType, boolean flag, String timetableId, String timetableName,
                       String timetableDesc, String courseId, String courseLogoUrl, String shareUrl,
                       String fileUrl, String fileExt, long fileSize, long duration,
                       String contentTimetableDurationStr, int playProgress, int sortIndex,
                       long publishTime, int totalPlayTimes, int status, long createTime) {
        this.id = id;
        this.listType = listType;
        this.flag = flag;
        this.timetableId = timetableId;
        this.timetableName = timetableName;
        this.timetableDesc = timetableDesc;
        this.courseId = courseId;
        this.courseLogoUrl = courseLogoUrl;
        this.shareUrl = shareUrl;
        this.fileUrl = fileUrl;
        this.fileExt = fileExt;
        this.fileSize = fileSize;
        this.duration = duration;
        this.contentTimetableDurationStr = contentTimetableDurationStr;
        this.playProgress = playProgress;
        this.sortIndex = sortIndex;
        this.publishTime = publishTime;
        this.totalPlayTimes = totalPlayTimes;
        this.status = status;
        this.createTime = createTime;
    }

    /**
     * Leaves id null, listType 0 (LIST_PLAY), flag false and every number 0, so a record filled
     * only through setters starts as an unsaved play-list entry.
     */
    public AudioRecord() {
    }

    public Long getId() {
        return id;
    }

    /**
     * A non-null id set here makes an insert use this value as the key instead of generating one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * Setting the flag leaves listType and status as they were, so the record's kind does not
     * change.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getTimetableId() {
        return timetableId;
    }

    public void setTimetableId(String timetableId) {
        this.timetableId = timetableId;
    }

    public String getTimetableName() {
        return timetableName;
    }

    public void setTimetableName(String timetableName) {
        this.timetableName = timetableName;
    }

    public String getTimetableDesc() {
        return timetableDesc;
    }

    public void setTimetableDesc(String timetableDesc) {
        this.timetableDesc = timetableDesc;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseLogoUrl() {
        return courseLogoUrl;
    }

    public void setCourseLogoUrl(String courseLogoUrl) {
        this.courseLogoUrl = courseLogoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getContentTimetableDurationStr() {
        return contentTimetableDurationStr;
    }

    public void setContentTimetableDurationStr(String contentTimetableDurationStr) {
        this.contentTimetableDurationStr = contentTimetableDurationStr;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getTotalPlayTimes() {
        return totalPlayTimes;
    }

    public void setTotalPlayTimes(int totalPlayTimes) {
        this.totalPlayTimes = totalPlayTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Stored as given. Nothing here fills in the current time, so a caller that never sets it
     * saves 0.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
