/*
 * A banner for a club: the club id, an image URL and a link URL. The class holds no id of its own,
 * so banners are told apart only by their values.
 */
package com.mycompany.club.entity;

public class UnionClubBanner {
	private Long clubId;
	private String imageUrl;
	private String linkUrl;

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
