/*
 * Per-user record of the next ad URL and its article, stored in article_ad.
 * ArticleService.findArticleAd reads it by user id and takes the first matching row.
 */
package com.mycompany.iread.entity;

public class ArticleAd {

	private Long userId;
	private String nextAdUrl;
	private Long articleId;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getNextAdUrl() {
		return nextAdUrl;
	}

	public void setNextAdUrl(String nextAdUrl) {
		this.nextAdUrl = nextAdUrl;
	}

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}
}
