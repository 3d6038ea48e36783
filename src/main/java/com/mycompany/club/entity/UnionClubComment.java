/*
 * A user's comment on a club with its text, score and time, plus the commenter's nickname and icon
 * for display. UnionClubCommentDto extends it with paging values.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class UnionClubComment {
	private Long clubId;
	private Long userId;
	private String content;
	/**
	 * A boxed score with no range enforced here. It is null when not given, so sums or averages
	 * over comments must handle null.
	 */
	private Integer score;
	private Date commentTime;
	private String nickName;
	private String icon;

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Date getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(Date commentTime) {
		this.commentTime = commentTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
