/*
 * Query holder for a club id with paging. Offset and count are boxed Integers here, so the setters
 * accept null despite the 0 and 20 defaults.
 */
package com.mycompany.club.dto;

public class UnionClubMediaDto {

	private Long clubId;
	private Integer offset = 0;
	private Integer count = 20;

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
