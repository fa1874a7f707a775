/*
 * Adds display fields to CourseTimetableCommentReply: the replier's real name, nickname and logo
 * URL, the real name and nickname of the user addressed, and an int praise status. Accessors store
 * and return values unchanged.
 */
package com.zallanor.edu.model;

public class CourseTimetableCommentReplyVo extends CourseTimetableCommentReply
{
	/**
	 * Used only if the class is Serializable through its parent. A fixed value stops serialization
	 * from computing one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String            realName;
	private String nickName;
	private String userLogoUrl;
	private String atRealName;
	private String atNickName;
	/**
	 * An int code; this class gives its values no meaning and reads 0 when unset.
	 */
	private int userReplyPraiseStatus;

	public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

	public String getAtRealName() {
        return atRealName;
    }

    public void setAtRealName(String atRealName) {
        this.atRealName = atRealName;
    }

    public String getAtNickName() {
        return atNickName;
    }

    public void setAtNickName(String atNickName) {
        this.atNickName = atNickName;
    }

	public int getUserReplyPraiseStatus() {
		return userReplyPraiseStatus;
	}

	public void setUserReplyPraiseStatus(int userReplyPraiseStatus) {
		this.userReplyPraiseStatus = userReplyPraiseStatus;
	}
}
