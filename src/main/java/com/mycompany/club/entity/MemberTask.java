/*
 * A named task tied to a member id. UserTask records hold the same memberId and taskId pair for
 * each user.
 */
package com.mycompany.club.entity;

public class MemberTask {
	private Long id;
	private Long memberId;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
