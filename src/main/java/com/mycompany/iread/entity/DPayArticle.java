/*
 * Record linking a user to an article with a read-coin count and a creation time, with accessors
 * only.
 */
package com.mycompany.iread.entity;

import java.util.Date;

public class DPayArticle {
	private String user;
	private Long article;
	/**
	 * A boxed Integer, so it is null when unset and must be checked before unboxing.
	 */
	private Integer readCoinCount;
	private Date createTime;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Long getArticle() {
		return article;
	}

	public void setArticle(Long article) {
		this.article = article;
	}

	public Integer getReadCoinCount() {
		return readCoinCount;
	}

	public void setReadCoinCount(Integer readCoinCount) {
		this.readCoinCount = readCoinCount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
