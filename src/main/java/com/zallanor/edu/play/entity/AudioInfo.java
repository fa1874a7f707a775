package com.zallanor.edu.play.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lesson (course timetable entry) as the player, the download list and the lesson lists see
 * it. It is parsed from the server's JSON, cached as JSON (the current audio) and passed in
 * broadcast Bundles as a Parcelable. Not final: CourseTimetable extends it.
 */
public class AudioInfo implements Parcelable {

    private String timetableId; // 课次id
    private String timetableName; // 课次名称
    private String timetableDesc; // 课次描述
    private String courseId; // 所属课程id
    private String courseLogoUrl; // 课程封面
    private String shareUrl; // 分享地址
    /**
     * Address of the audio file, played and downloaded by the player.
     */
    private String fileUrl;
    /**
     * File extension without the dot, e.g. "mp3"; a downloaded file is stored as
     * timetableId + "." + fileExt.
     */
    private String fileExt;
    /**
     * File size in bytes.
     */
    private long fileSize;
    /**
     * Length in seconds; the play progress below is in the same unit.
     */
    private long duration;
    /**
     * The length as the server formats it for display.
     */
    private String contentTimetableDurationStr;
    /**
     * In seconds, matching duration. For example, 95 means 1:35 into the lesson.
     */
    private int playProgress;
    private int sortIndex; // 课次序号
    private long publishTime; // 发布时间（毫秒）
    private int totalPlayTimes; // 播放次数
    /**
     * Download state in the download list: 0 downloaded, any other value still downloading.
     */
    private int status;
    /**
     * Selection in the download list's edit mode.
     */
    private boolean checked;

    public AudioInfo() {
    }

    /**
     * Protected so that a subclass can read these fields first and then its own. Its writeToParcel
     * must call this class's version first, in the same order.
     */
    protected AudioInfo(Parcel in) {
        timetableId = in.readString();
        timetableName = in.readString();
        timetableDesc = in.readString();
        courseId = in.readString();
        courseLogoUrl = in.readString();
        shareUrl = in.readString();
        fileUrl = in.readString();
        fileExt = in.readString();
        fileSize = in.readLong();
        duration = in.readLong();
        contentTimetableDurationStr = in.readString();
        playProgress = in.readInt();
        sortIndex = in.readInt();
        publishTime = in.readLong();
        totalPlayTimes = in.readInt();
        status = in.readInt();
        // The boolean travels as a byte, and any non-zero value reads back as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timetableId);
        dest.writeString(timetableName);
        dest.writeString(timetableDesc);
        dest.writeString(courseId);
        dest.writeString(courseLogoUrl);
        dest.writeString(shareUrl);
        dest.writeString(fileUrl);
        dest.writeString(fileExt);
        dest.writeLong(fileSize);
        dest.writeLong(duration);
        dest.writeString(contentTimetableDurationStr);
        dest.writeInt(playProgress);
        dest.writeInt(sortIndex);
        dest.writeLong(publishTime);
        dest.writeInt(totalPlayTimes);
        dest.writeInt(status);
        // Written last, so the field order here must stay the mirror of the Parcel constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A subclass that does not declare its own CREATOR is rebuilt through this one as a plain
     * AudioInfo, which drops its extra fields.
     */
    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
