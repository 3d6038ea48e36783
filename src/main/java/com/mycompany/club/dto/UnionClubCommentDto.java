/*
 * Adds paging to a club comment. Offset defaults to 0 and count to 20, both primitive ints that
 * can never be null.
 */
package com.mycompany.club.dto;

import com.mycompany.club.entity.UnionClubComment;

public class UnionClubCommentDto extends UnionClubComment {
	private int offset = 0;
	private int count = 20;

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
