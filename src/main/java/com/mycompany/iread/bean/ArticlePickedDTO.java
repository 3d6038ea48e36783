/*
 * One pick for ArticleService.batchPickArticle. That method uses the current time when pickTime is
 * null and skips an article that this username already has as a live pick.
 */
package com.mycompany.iread.bean;

import java.util.Date;

public class ArticlePickedDTO {

	private Long circle;
	private Long article;
	private Date pickTime;
	private String username;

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

	public Date getPickTime() {
		return pickTime;
	}

	public void setPickTime(Date pickTime) {
		this.pickTime = pickTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
