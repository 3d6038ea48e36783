/*
 * Article summary attached to a collect record or to a deleted pick: the circle, article id and a
 * time, plus title, author and counters from the article and user tables. findCollectArticles and
 * queryDeletedArticle fill it, and the nested VO holds the owner and the paging values.
 */
package com.mycompany.iread.entity;

import java.util.Date;

public class CollectArticle {

	/**
	 * Comes from the collect or pick row, not from the article's own circle column.
	 */
	private Long circle;
	private Long article;
	/**
	 * The collect time for collect rows; queryDeletedArticle stores the pick's deletion time here
	 * through the alias collect_time.
	 */
	private Date collectTime;
	private String title;
	private String brief;
	private String image;
	private String author;
	private String authorNickname;
	/**
	 * Filled from u.icon through a left join, so it is null when the author has no user row.
	 */
	private String authorIcon;
	/**
	 * Same left-join source as authorIcon.
	 */
	private Integer authorRank;
	private Integer score;
	private Integer commentCount;
	private String contributionNo;
	/**
	 * Taken from a.created_time of the article.
	 */
	private Date createdTime;
	/**
	 * Not selected by findCollectArticles or queryDeletedArticle; Util.setCollectArticleCircle
	 * fills it afterwards by circle id.
	 */
	private String circleName;

	public Long getCircle() {
		return circle;
	}

	public void setCircle(Long circle) {
		this.circle = circle;
	}

	public Long getArticle() {
		return article;
	}

	public void setArticle(Long article) {
		this.article = article;
	}

	public Date getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(Date collectTime) {
		this.collectTime = collectTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorNickname() {
		return authorNickname;
	}

	public void setAuthorNickname(String authorNickname) {
		this.authorNickname = authorNickname;
	}

	public String getAuthorIcon() {
		return authorIcon;
	}

	public void setAuthorIcon(String authorIcon) {
		this.authorIcon = authorIcon;
	}

	public Integer getAuthorRank() {
		return authorRank;
	}

	public void setAuthorRank(Integer authorRank) {
		this.authorRank = authorRank;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public String getContributionNo() {
		return contributionNo;
	}

	public void setContributionNo(String contributionNo) {
		this.contributionNo = contributionNo;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	/**
	 * Paging values for findCollectArticles: username selects the owner, and offset and count page
	 * the result newest first.
	 */
	public static class VO {

		private String username;
		private int offset;
		/**
		 * Default page size of 20, bound directly to the SQL limit.
		 */
		private int count = 20;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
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
}
