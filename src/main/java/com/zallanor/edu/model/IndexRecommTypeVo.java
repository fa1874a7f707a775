/*
 * Adds to a category the list of its course entries.
 */
package com.zallanor.edu.model;

import java.util.List;

public class IndexRecommTypeVo extends IndexRecommType {

	private static final long serialVersionUID = 1L;
	
	private List<IndexRecommCourseVo> list;

	public List<IndexRecommCourseVo> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<IndexRecommCourseVo> list) {
		this.list = list;
	}
	
	
}
