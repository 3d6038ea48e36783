/*
 * Input for one collect entry: circle, article, user and an optional time.
 * ArticleService.colelctArticle uses the current time when collectTime is null and skips entries
 * that already exist.
 */
package com.mycompany.iread.bean;

import java.util.Date;

public class ArticleCollectDTO {

	private Long circle;
	private Long article;
	private Date collectTime;
	private String user;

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

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
