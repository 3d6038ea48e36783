/*
 * Media item with a title, image, URL and creation time, plus a nested Search that holds the
 * paging values and an optional club filter.
 */
package com.mycompany.iread.entity;

import java.util.Date;

public class Media {

	private Long id;
	private String title;
	private String image;
	private String url;
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	/**
	 * Query values for media listings: offset and count page the results, and clubId can narrow
	 * them to one club.
	 */
	public static class Search {

		/**
		 * Number of rows to skip; with the default count of 20, offset 20 returns the second page.
		 */
		private int offset;
		/**
		 * Default page size of 20.
		 */
		private int count = 20;
		/**
		 * A boxed Long, so null means that no club filter was given.
		 */
		private Long clubId;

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

		public Long getClubId() {
			return clubId;
		}

		public void setClubId(Long clubId) {
			this.clubId = clubId;
		}
	}
}
