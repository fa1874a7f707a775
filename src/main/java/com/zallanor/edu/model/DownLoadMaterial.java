/*
 * Tracks one downloadable course material: source and local paths, ids, names, type, byte progress
 * and total, size text, status code, progress text, timestamps, check state, nested child
 * materials and definition. The shorter constructor forwards to the full one with definition -1.
 * The no-arg one leaves every field at its Java default. getProgressText supplies a default text
 * when none is set, and getStatusInfo maps the status code to a display label.
 */
package com.zallanor.edu.model;

import java.util.Date;
import java.util.List;

public class DownLoadMaterial {

    private int id;
    private String courseId;
    private String courseName;
    private String materialId;
    private String materialName;
    private String materialPath;
    private String materialLocalPath;
    private int materialType;

    private Date createTime;
    private String size;
    /**
     * progress and totalprogress are separate long counters; no ratio or completion check is
     * computed here.
     */
    private long progress;
    private long totalprogress;
    private int status;//5等待下载  1暂停  2下载  4下载完成  其他下载失败
    private String progressText;
    private Date upDateTime;
    private boolean isChecked;
    /**
     * Lets one entry hold other materials of the same type. It is null unless set.
     */
    private List<DownLoadMaterial> childMaterials;
    /**
     * An int separate from isChecked; nothing here keeps the two in step.
     */
    private int checkStatus;
    private int definition;// 清晰度

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public List<DownLoadMaterial> getChildMaterials() {
        return childMaterials;
    }

    public void setChildMaterials(List<DownLoadMaterial> childMaterials) {
        this.childMaterials = childMaterials;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Date getUpDateTime() {
        return upDateTime;
    }

    public void setUpDateTime(Date upDateTime) {
        this.upDateTime = upDateTime;
    }

    public DownLoadMaterial(String materialPath, String materialLocalPath, String materialName, String courseId, String materialId, String courseName, long progress, long totalprogress, int materialType, Date createTime, Date upDateTime, String size, int status, String progressText) {
        // Forwards every argument and passes -1 as definition. A material built this way reports
        // getDefinition() == -1, not the default 0.
        this(materialPath, materialLocalPath, materialName, courseId, materialId,courseName,progress,totalprogress,materialType,createTime,upDateTime,size,status,progressText,-1);
    }

    /**
     * Copies each argument into its field with no checks. id, isChecked, childMaterials and
     * checkStatus are not set here and stay at 0, false, null and 0.
     */
    public DownLoadMaterial(String materialPath, String materialLocalPath, String materialName, String courseId, String materialId, String courseName, long progress, long totalprogress, int materialType, Date createTime, Date upDateTime, String size, int status, String progressText, int definition) {
        this.materialPath = materialPath;
        this.materialLocalPath = materialLocalPath;
        this.materialName = materialName;
        this.courseId = courseId;
        this.materialId = materialId;
        this.courseName = courseName;
        this.progress = progress;
        this.totalprogress = totalprogress;
        this.materialType = materialType;
        this.createTime = createTime;

        this.upDateTime = upDateTime;
        this.size = size;
        this.status = status;
        this.progressText = progressText;
        this.definition = definition;
    }

    /**
     * Returns the same progress field as getProgress, so both names read one counter.
     */
    public long getDownloadSize() {
        return progress;
    }

    /**
     * Writes the same field as setProgress, so whichever of the two is called last wins.
     */
    public void setDownloadSize(long downloadSize) {
        this.progress = downloadSize;
    }

    /**
     * Every field stays at its default. status is 0, which getStatusInfo reports as a failed
     * download, and progressText is null until read.
     */
    public DownLoadMaterial(){}

    public long getTotalprogress() {
        return totalprogress;
    }

    public void setTotalprogress(long totalprogress) {
        this.totalprogress = totalprogress;
    }

    public String getMaterialLocalPath() {
        return materialLocalPath;
    }

    public void setMaterialLocalPath(String materialLocalPath) {
        this.materialLocalPath = materialLocalPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterialPath() {
        return materialPath;
    }

    public void setMaterialPath(String materialPath) {
        this.materialPath = materialPath;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProgressText() {

        // A null text is replaced with "0M / 0M" and stored, so this getter changes state. If
        // setProgressText(null) is called later, the next read restores the default again.
        if (progressText == null){
            progressText = "0M / 0M";
        }

        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getStatusInfo(){

        String statusInfo = null;

        // Each case breaks, so their order does not matter. For example, status 2 gives the
        // downloading label and 5 the waiting label. Status 0, 3 or any code other than 1, 2, 4
        // and 5 falls to default and reports a failed download.
        switch (status) {
            case 1:
                statusInfo = "暂停中";
                break;
            case 2:
                statusInfo = "下载中";
                break;
            case 5:
                statusInfo = "等待中";
                break;
            case 4:
                statusInfo = "已下载";
                break;
            default:
                statusInfo = "下载失败";
                break;
        }

        return  statusInfo;
    }
}
