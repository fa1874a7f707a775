/*
 * Serializable holder for one course: ids, name, tip, introduction, logo URL, teacher id and name,
 * publish status, timetable totals, play and star counts, an over flag, last-browse time, a
 * near-time string and rich text. Accessors only store and return values; no field is checked or
 * derived. No serialVersionUID is declared, so Java serialization computes one from the class
 * shape, and adding or removing fields changes it.
 */
package com.zallanor.edu.model;

import java.io.Serializable;

public class Course implements Serializable
{

    /**
     * An unset int field reads as 0 and an unset String as null. Callers therefore cannot tell an
     * unset count from a real zero.
     */
    private String    courseId;
    private int       classType;
    private String 	  courseTypeclassId;
    private String    courseName;
    private String 	  courseTip;
    private String 	  courseIntroduce;
    private String 	  courseLogoUrl;
    private String    teacherId;
    private int       coursePublishStatus;
    private int       totalTimetableCount;
    private int       totalTimetableLength;
    private int       totalPlayTimes;
    private int totalEvalStar;
    /**
     * An int flag, not a boolean; this class gives its values no meaning.
     */
    private int isOver;
    /**
     * A long, kept separately from the nearTime string; neither is derived from the other here.
     */
    private long lastBrowseTimes;
    private String nearTime;

    /**
     * Stored alongside teacherId; nothing here keeps the name in step with the id.
     */
    private String teacherName;
    private String richText;

    public int getIsOver()
    {
        return isOver;
    }

    public void setIsOver(int isOver)
    {
        this.isOver = isOver;
    }

    public String getRichText()
    {
        return richText;
    }

    public void setRichText(String richText)
    {
        this.richText = richText;
    }

    public String getTeacherName()
    {
        return teacherName;
    }

    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }

    public String getNearTime() {
        return nearTime;
    }

    public void setNearTime(String nearTime) {
        this.nearTime = nearTime;
    }

    public long getLastBrowseTimes() {
        return lastBrowseTimes;
    }

    public void setLastBrowseTimes(long lastBrowseTimes) {
        this.lastBrowseTimes = lastBrowseTimes;
    }

    public String getCourseId()
    {
        return courseId;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    public int getClassType()
    {
        return classType;
    }

    public void setClassType(int classType)
    {
        this.classType = classType;
    }

    public String getCourseTypeclassId()
    {
        return courseTypeclassId;
    }

    public void setCourseTypeclassId(String courseTypeclassId)
    {
        this.courseTypeclassId = courseTypeclassId;
    }

    public String getCourseName()
    {
        return courseName;
    }

    public void setCourseName(String courseName)
    {
        this.courseName = courseName;
    }

    public String getCourseTip()
    {
        return courseTip;
    }

    public void setCourseTip(String courseTip)
    {
        this.courseTip = courseTip;
    }

    public String getCourseIntroduce()
    {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce)
    {
        this.courseIntroduce = courseIntroduce;
    }

    public String getCourseLogoUrl()
    {
        return courseLogoUrl;
    }

    public void setCourseLogoUrl(String courseLogoUrl)
    {
        this.courseLogoUrl = courseLogoUrl;
    }

    public String getTeacherId()
    {
        return teacherId;
    }

    public void setTeacherId(String teacherId)
    {
        this.teacherId = teacherId;
    }

    public int getCoursePublishStatus()
    {
        return coursePublishStatus;
    }

    public void setCoursePublishStatus(int coursePublishStatus)
    {
        this.coursePublishStatus = coursePublishStatus;
    }

    public int getTotalTimetableCount()
    {
        return totalTimetableCount;
    }

    public void setTotalTimetableCount(int totalTimetableCount)
    {
        this.totalTimetableCount = totalTimetableCount;
    }

    public int getTotalTimetableLength()
    {
        return totalTimetableLength;
    }

    public void setTotalTimetableLength(int totalTimetableLength)
    {
        this.totalTimetableLength = totalTimetableLength;
    }

    public int getTotalPlayTimes()
    {
        return totalPlayTimes;
    }

    public void setTotalPlayTimes(int totalPlayTimes)
    {
        this.totalPlayTimes = totalPlayTimes;
    }

    public int getTotalEvalStar()
    {
        return totalEvalStar;
    }

    public void setTotalEvalStar(int totalEvalStar)
    {
        this.totalEvalStar = totalEvalStar;
    }

}
