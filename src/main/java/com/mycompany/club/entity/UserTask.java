/*
 * Records a user's task entry: user id, task id, member id, an inviting user's id and creation
 * time. ClubConstant.TASK_LIST holds task ids 1 and 2, but this class does not check taskId
 * against them. inviteUserId may be null.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class UserTask {
	private Long userId;
	private Long taskId;
	private Long memberId;
	private Long inviteUserId;
	private Date createTime;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public Long getInviteUserId() {
		return inviteUserId;
	}

	public void setInviteUserId(Long inviteUserId) {
		this.inviteUserId = inviteUserId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
