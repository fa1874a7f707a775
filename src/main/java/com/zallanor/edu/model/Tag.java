/*
 * Holds one tag as plain strings: its id, the id of its tag class, its name and description, and
 * the ids of the owning user and course. The class is Serializable, and each accessor reads or
 * writes its field with no checks.
 */
package com.zallanor.edu.model;

import java.io.Serializable;

public class Tag implements Serializable {

	private String tagId; // 标签ID

	private String tagclassId; // 标签所属标签分类ID

	private String tagName; // 标签名称

	private String tagDesc; //标签描述

	/**
	 * Both owner ids are independent; either may be null, and nothing here checks that they refer
	 * to existing records.
	 */
	private String tagOwnerUserId; // 拥有者Id

	private String tagOwnerCourseId; // 所属课程ID
	

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagclassId() {
		return tagclassId;
	}

	public void setTagclassId(String tagclassId) {
		this.tagclassId = tagclassId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagDesc() {
		return tagDesc;
	}

	public void setTagDesc(String tagDesc) {
		this.tagDesc = tagDesc;
	}

	public String getTagOwnerUserId() {
		return tagOwnerUserId;
	}

	public void setTagOwnerUserId(String tagOwnerUserId) {
		this.tagOwnerUserId = tagOwnerUserId;
	}

	public String getTagOwnerCourseId() {
		return tagOwnerCourseId;
	}

	public void setTagOwnerCourseId(String tagOwnerCourseId) {
		this.tagOwnerCourseId = tagOwnerCourseId;
	}

	

}
