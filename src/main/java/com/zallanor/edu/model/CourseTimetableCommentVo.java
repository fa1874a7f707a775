/*
 * Holds data only: every field has a plain getter and setter with no checks, so values are exactly
 * what the parser or the screens set. Because the class is Serializable, writing a comment out
 * also writes its reply list. That works only if the list implementation and each
 * CourseTimetableCommentReplyVo can be serialized too.
 */
package com.zallanor.edu.model;

import java.io.Serializable;
import java.util.List;

/**
 * One lesson comment with its author's display fields, the current user's praise status and the
 * replies shown under it.
 */
public class CourseTimetableCommentVo implements Serializable
{
	/**
	 * Pinned to 1, so serialized forms stay readable after field changes as long as this value is
	 * left alone.
	 */
	private static final long serialVersionUID = 1L;

	private String commentId; // 评论id

	/**
	 * Links the comment to its lesson.
	 */
	private String timetableId; // 所属课次id

	private String commentUserId; // 评论人id

	private String nickName;

	private String userLogoUrl;

	private String commentContent; // 评论内容

	/**
	 * Milliseconds, shown through DateTimeUtils.formatDate.
	 */
	private long commentTime;

	/**
	 * An int that stays 0 when it is never set.
	 */
	private int totalPraiseTimes;

	/**
	 * 0 when the current user has not praised this comment, 1 when they have.
	 */
	private int userCommentPraiseStatus;

	/**
	 * Null when the server sends no replies.
	 */
	private List<CourseTimetableCommentReplyVo> courseTimetableCommentReplyList;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getTimetableId() {
		return timetableId;
	}

	public void setTimetableId(String timetableId) {
		this.timetableId = timetableId;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserLogoUrl() {
		return userLogoUrl;
	}

	public void setUserLogoUrl(String userLogoUrl) {
		this.userLogoUrl = userLogoUrl;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public int getTotalPraiseTimes() {
		return totalPraiseTimes;
	}

	public void setTotalPraiseTimes(int totalPraiseTimes) {
		this.totalPraiseTimes = totalPraiseTimes;
	}

	public int getUserCommentPraiseStatus() {
		return userCommentPraiseStatus;
	}

	public void setUserCommentPraiseStatus(int userCommentPraiseStatus) {
		this.userCommentPraiseStatus = userCommentPraiseStatus;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this comment. It may be
	 * null.
	 */
	public List<CourseTimetableCommentReplyVo> getCourseTimetableCommentReplyList() {
		return courseTimetableCommentReplyList;
	}

	/**
	 * Keeps the given reference as is; null is accepted.
	 */
	public void setCourseTimetableCommentReplyList(List<CourseTimetableCommentReplyVo> courseTimetableCommentReplyList) {
		this.courseTimetableCommentReplyList = courseTimetableCommentReplyList;
	}
}
