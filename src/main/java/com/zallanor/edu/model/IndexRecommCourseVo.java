/*
 * Carries one recommended course's display data on top of IndexRecommCourse: its id, name, logo
 * URL, publish status, price, teacher name, play count and a tip text. Each accessor pair reads or
 * writes one private field directly, with no checks or conversion.
 */
package com.zallanor.edu.model;

public class IndexRecommCourseVo extends IndexRecommCourse {
	
	private static final long serialVersionUID = 1L;
	
	private String courseId;
	
	private String courseName;
	
	private String courseLogoUrl;
	
	/**
	 * A plain int with no range check here; if never set it reads 0, as do the other numeric
	 * fields.
	 */
	private int coursePublishStatus;
	
	/**
	 * Held as a double, so a price such as 19.9 is stored as the nearest binary value rather than
	 * exactly.
	 */
	private double topicPkgCurrPrice;
	
	private String teacherName;
	
	private int totalPlayTimes;
	
	private String courseTip;
	
	

	public String getCourseTip() {
		return courseTip;
	}

	public void setCourseTip(String courseTip) {
		this.courseTip = courseTip;
	}

	public int getTotalPlayTimes() {
		return totalPlayTimes;
	}

	public void setTotalPlayTimes(int totalPlayTimes) {
		this.totalPlayTimes = totalPlayTimes;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public double getTopicPkgCurrPrice() {
		return topicPkgCurrPrice;
	}

	public void setTopicPkgCurrPrice(double topicPkgCurrPrice) {
		this.topicPkgCurrPrice = topicPkgCurrPrice;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}


	public String getCourseLogoUrl() {
		return courseLogoUrl;
	}

	public void setCourseLogoUrl(String courseLogoUrl) {
		this.courseLogoUrl = courseLogoUrl;
	}

	public int getCoursePublishStatus() {
		return coursePublishStatus;
	}

	public void setCoursePublishStatus(int coursePublishStatus) {
		this.coursePublishStatus = coursePublishStatus;
	}
	
	
	
}
