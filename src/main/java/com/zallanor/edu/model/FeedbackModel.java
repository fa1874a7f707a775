package com.zallanor.edu.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of res/raw/feedback.json. A group has a title, an icon (a drawable resource name)
 * and its questions in contentArr; a question has a title and its answer in content. Serializable
 * because a question is handed to FeedBackDetailFragment in a Bundle.
 */
public class FeedbackModel implements Serializable {

	private String title;

	/**
	 * Must match a drawable's resource name as written in feedback.json.
	 */
	private String icon;

	private String content;

	/**
	 * The same type nested: a group's contentArr holds its questions.
	 */
	private List<FeedbackModel> contentArr;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<FeedbackModel> getContentArr() {
		return contentArr;
	}

	public void setContentArr(List<FeedbackModel> contentArr) {
		this.contentArr = contentArr;
	}
}
