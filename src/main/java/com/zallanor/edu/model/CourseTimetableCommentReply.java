package com.zallanor.edu.model;

import java.io.Serializable;

/**
 * One reply under a lesson comment. serialVersionUID is pinned to 1, the same as in
 * CourseTimetableCommentReplyVo.
 */
public class CourseTimetableCommentReply implements Serializable
{
	/**
	 * Keep at 1: a changed value makes Java deserialization reject replies written before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String replyId; // 回复id

	private String replyUserId; // 回复人id

	private String replyContent; // 回复内容

	/**
	 * Milliseconds, shown through DateTimeUtils.formatDate.
	 */
	private long replyTime;

	/**
	 * Updated locally by the screens after a praise toggle, without a reload.
	 */
	private int totalPraiseTimes;

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

	public int getTotalPraiseTimes() {
		return totalPraiseTimes;
	}

	/**
	 * Stores the value as given; no lower bound is enforced here.
	 */
	public void setTotalPraiseTimes(int totalPraiseTimes) {
		this.totalPraiseTimes = totalPraiseTimes;
	}
}
