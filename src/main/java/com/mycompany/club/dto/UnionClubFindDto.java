/*
 * Query holder for clubs tied to a user id, with paging that defaults to offset 0 and count 20
 * when not set.
 */
package com.mycompany.club.dto;

public class UnionClubFindDto {
	private Long userId;
	private int offset = 0;
	private int count = 20;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
