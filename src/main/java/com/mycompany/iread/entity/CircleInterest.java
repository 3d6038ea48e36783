/*
 * Records whether a user is interested in a circle, keyed by circle id and user id;
 * ArticleService.interest updates the existing row and inserts one only when the update changed no
 * row.
 */
package com.mycompany.iread.entity;

public class CircleInterest {

	private Long circleId;
	private Long userId;
	private Boolean interest;

	public Long getCircleId() {
		return circleId;
	}

	public void setCircleId(Long circleId) {
		this.circleId = circleId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Boolean getInterest() {
		return interest;
	}

	public void setInterest(Boolean interest) {
		this.interest = interest;
	}
}
