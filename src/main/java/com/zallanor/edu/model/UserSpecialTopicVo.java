/*
 * Extends UserSpecialTopic with display fields for one topic a user holds: the order completion
 * time, topic name and description, course id, topic logo URL and teacher name. Each getter and
 * setter reads or writes one of these fields directly, without checks.
 */
package com.zallanor.edu.model;

public class UserSpecialTopicVo extends UserSpecialTopic{
    
    /**
     * A long that reads 0 until set; this class does not fix its unit.
     */
    private long orderCompTime;
    
    private String topicName;
    
    private String topicDesc;
    
    /**
     * The course id is a bare String; no lookup or check is made on it.
     */
    private String courseId;
    
    private String topicLogoUrl;
    
    private String teacherName;
    
    
    

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getOrderCompTime() {
        return orderCompTime;
    }

    public void setOrderCompTime(long orderCompTime) {
        this.orderCompTime = orderCompTime;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTopicLogoUrl() {
        return topicLogoUrl;
    }

    public void setTopicLogoUrl(String topicLogoUrl) {
        this.topicLogoUrl = topicLogoUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
    
   
    
    
}
