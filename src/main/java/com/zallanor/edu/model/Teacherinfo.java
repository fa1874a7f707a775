package com.zallanor.edu.model;

import java.io.Serializable;

/**
 * Teacher of a course or manuscript. Serializable because CourseDetailData carries it in a
 * Bundle.
 */
public class Teacherinfo implements Serializable {

	/**
	 * Every field is a String, so the object serializes with no other Serializable types needed.
	 */
	private String teacherName; // 老师名称

	private String teacherLogoUrl; // 老师头像

	private String teacherDesc; // 老师简介（纯文本）

	/**
	 * HTML introduction; when it is empty the plain teacherDesc is shown instead.
	 */
	private String richText;

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherLogoUrl() {
		return teacherLogoUrl;
	}

	public void setTeacherLogoUrl(String teacherLogoUrl) {
		this.teacherLogoUrl = teacherLogoUrl;
	}

	public String getTeacherDesc() {
		return teacherDesc;
	}

	public void setTeacherDesc(String teacherDesc) {
		this.teacherDesc = teacherDesc;
	}

	/**
	 * May be empty; check that before rendering it as HTML.
	 */
	public String getRichText() {
		return richText;
	}

	public void setRichText(String richText) {
		this.richText = richText;
	}
}
