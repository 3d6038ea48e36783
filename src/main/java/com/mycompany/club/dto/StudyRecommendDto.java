package com.mycompany.club.dto;

import java.util.List;

/**
 * Bundles a user count with two string lists, nicknames and icons. Nothing here ties the count to
 * the list sizes or keeps the two lists the same length.
 */
public class StudyRecommendDto {
	private Integer userCount;
	private List<String> nicknames;
	private List<String> icons;

	public Integer getUserCount() {
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public List<String> getNicknames() {
		return nicknames;
	}

	public void setNicknames(List<String> nicknames) {
		this.nicknames = nicknames;
	}

	public List<String> getIcons() {
		return icons;
	}

	public void setIcons(List<String> icons) {
		this.icons = icons;
	}
}
