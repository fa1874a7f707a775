package com.zallanor.edu.model;

/**
 * A user's subscription to a special topic: which user holds which topic.
 */
public class UserSpecialTopic {

	/**
	 * One user id paired with one topic id; a user with several topics has several objects.
	 */
	private String accUserId; // 用户id

	private String topicId; // 专题id

	public String getAccUserId() {
		return accUserId;
	}

	public void setAccUserId(String accUserId) {
		this.accUserId = accUserId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
