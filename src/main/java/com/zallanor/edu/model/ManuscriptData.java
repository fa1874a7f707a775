/*
 * Holds the written content of one lesson for display: rich-text and plain forms, the lesson name
 * and publish time, the teacher and a course logo URL. Each accessor reads or writes one field
 * with no checks.
 */
package com.zallanor.edu.model;

public class ManuscriptData {
	
	/**
	 * 富文本生成的内容
	 */
	private String contentInWordsRichText;
	/**
	 * 文本数字化描述
	 */
	private String contentInWords;
	/**
    * 课次名称
    */
   private String timetableName;
   /**
    * 课次发布时间
    */
   private long publisheTime;
	
   /**
    * The teacher object is stored by reference as passed in and is null until set.
    */
   private Teacherinfo teacher;
   
   
   	private String courseLogoUrl;

	public String getContentInWordsRichText() {
		return contentInWordsRichText;
	}

	/**
	 * Setting the rich-text form leaves contentInWords unchanged; nothing here keeps the two in
	 * step.
	 */
	public void setContentInWordsRichText(String contentInWordsRichText) {
		this.contentInWordsRichText = contentInWordsRichText;
	}

	public String getTimetableName() {
		return timetableName;
	}

	public void setTimetableName(String timetableName) {
		this.timetableName = timetableName;
	}

	public long getPublisheTime() {
		return publisheTime;
	}

	public void setPublisheTime(long publisheTime) {
		this.publisheTime = publisheTime;
	}

	public Teacherinfo getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacherinfo teacher) {
		this.teacher = teacher;
	}

	public String getContentInWords() {
		return contentInWords;
	}

	public void setContentInWords(String contentInWords) {
		this.contentInWords = contentInWords;
	}

	public String getCourseLogoUrl() {
		return courseLogoUrl;
	}

	public void setCourseLogoUrl(String courseLogoUrl) {
		this.courseLogoUrl = courseLogoUrl;
	}

		   
}
