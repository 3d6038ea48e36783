package com.mycompany.club.dto;

import java.util.Date;

/**
 * Carries an article's fields (id, club id, title, image URL, link URL and creation time) together
 * with paging values, so one object can serve both as a record and as a query.
 */
public class UnionClubArticleDto {
	private Long id;
	private Long clubId;
	private String title;
	private String imageUrl;
	private String url;
	private Date createTime;
	/**
	 * Paging defaults are offset 0 and count 20, which describes a first page of 20 items when the
	 * caller sets neither. Being primitive ints, they are never null.
	 */
	private int offset = 0;
	private int count = 20;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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
