/*
 * Records which member level a user holds and since when, along with a level number and level
 * name. Those two are plain fields set independently of memberLevelId, so nothing here keeps them
 * in step with MemberLevel.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class UserMemberLevel {
	private Long userId;
	private Long memberLevelId;
	private Date createTime;
	private Integer level;
	private String memberLevelName;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getMemberLevelId() {
		return memberLevelId;
	}

	public void setMemberLevelId(Long memberLevelId) {
		this.memberLevelId = memberLevelId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getMemberLevelName() {
		return memberLevelName;
	}

	public void setMemberLevelName(String memberLevelName) {
		this.memberLevelName = memberLevelName;
	}
}
