/*
 * Article row plus display extras. ArticleService maps it from article joined with user, so author
 * icon and rank come from the user table. Util fills in the circle name afterwards, and other
 * fields are filled only when a query selects a matching column. The nested Example holds the
 * filter and paging values for listings.
 */
package com.mycompany.iread.entity;

import com.mycompany.iread.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class Article {

	private Long id;
	private String title;
	private String body;
	private String brief;
	private String image;
	private Long circle;
	/**
	 * Not selected with the article; Util.setCircleName looks it up in the circle table by the
	 * circle id.
	 */
	private String circleName;
	private String author;
	/**
	 * Written by insertArticle together with the article, separately from the author's user row.
	 */
	private String authorNickname;
	/**
	 * Filled from u.icon, aliased author_icon in ARTICLE_SELECT; it is null when no user matches
	 * the author, because the join is a left join.
	 */
	private String authorIcon;
	/**
	 * Filled from u.rank, aliased author_rank, and null under the same left-join rule as
	 * authorIcon.
	 */
	private Integer authorRank;
	/**
	 * ArticleService filters on this column only when Example.partnerId is set.
	 */
	private Long partner;
	/**
	 * Sort key for queryArticlesByScore, with publish time breaking ties.
	 */
	private Integer score;
	private Integer commentCount;
	private Integer awayFromFirst;
	private String contributionNo;
	/**
	 * Primary or tie-breaking sort key in the ArticleService listings, always descending.
	 */
	private Date publishTime;
	/**
	 * Set by the caller before insertArticle; getSpArticleCount counts rows whose value is at or
	 * after a given time.
	 */
	private Date createdTime;
	private Date lastModified;
	/**
	 * Listings and searches skip rows where this is true, but queryArticle and
	 * getArticleDetialById do not.
	 */
	private Boolean disabled;
	private Integer readCoinCount;
	private Integer totalReadCoinCount;
	private Integer signCount;
	private Boolean isCollect;
	private Boolean isLike;
	/**
	 * Filled only by the basket queries, from p.pick_time.
	 */
	private Date pickTime;
	private List<String> tempImageList;
	/**
	 * Not written by insertArticle, which stores only the image field.
	 */
	private MultipartFile imageFile;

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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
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

	public Long getCircle() {
		return circle;
	}

	public void setCircle(Long circle) {
		this.circle = circle;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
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

	public Long getPartner() {
		return partner;
	}

	public void setPartner(Long partner) {
		this.partner = partner;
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

	public Integer getAwayFromFirst() {
		return awayFromFirst;
	}

	public void setAwayFromFirst(Integer awayFromFirst) {
		this.awayFromFirst = awayFromFirst;
	}

	public String getContributionNo() {
		return contributionNo;
	}

	public void setContributionNo(String contributionNo) {
		this.contributionNo = contributionNo;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public Integer getReadCoinCount() {
		return readCoinCount;
	}

	public void setReadCoinCount(Integer readCoinCount) {
		this.readCoinCount = readCoinCount;
	}

	public Integer getTotalReadCoinCount() {
		return totalReadCoinCount;
	}

	public void setTotalReadCoinCount(Integer totalReadCoinCount) {
		this.totalReadCoinCount = totalReadCoinCount;
	}

	public Integer getSignCount() {
		return signCount;
	}

	public void setSignCount(Integer signCount) {
		this.signCount = signCount;
	}

	public Boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}

	public Boolean getIsLike() {
		return isLike;
	}

	public void setIsLike(Boolean isLike) {
		this.isLike = isLike;
	}

	public Date getPickTime() {
		return pickTime;
	}

	public void setPickTime(Date pickTime) {
		this.pickTime = pickTime;
	}

	public List<String> getTempImageList() {
		return tempImageList;
	}

	public void setTempImageList(List<String> tempImageList) {
		this.tempImageList = tempImageList;
	}

	public MultipartFile getImageFile() {
		return imageFile;
	}

	public void setImageFile(MultipartFile imageFile) {
		this.imageFile = imageFile;
	}

	/**
	 * Formats createdTime with the pattern yyyy-MM-dd HH:mm through DateUtil, and returns null
	 * instead of failing when the time is unset.
	 */
	public String getStrCreatedTime() {
		return createdTime == null ? null : DateUtil.getDateTime("yyyy-MM-dd HH:mm", createdTime);
	}

	/**
	 * Filters and paging for article listings: username selects a basket, partnerId and keyword
	 * narrow square listings, and offset and count page the result.
	 */
	public static class Example {

		private String username;
		private Long partnerId;
		/**
		 * No ArticleService method reads this; the ordering comes from which query method is
		 * called.
		 */
		private int sort;
		/**
		 * Trimmed and wrapped in % for a title LIKE match, so null matches every non-null title.
		 */
		private String keyword;
		/**
		 * Number of rows to skip; with count 20, offset 40 returns the third page.
		 */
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

		public Long getPartnerId() {
			return partnerId;
		}

		public void setPartnerId(Long partnerId) {
			this.partnerId = partnerId;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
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
