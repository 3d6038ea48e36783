/*
 * Row of the ad table as loaded by ArticleService.findAdList, holding a title, an image and the id
 * of a related article. BeanPropertyRowMapper fills the fields whose names match the selected
 * columns, with underscores mapped to camel case.
 */
package com.mycompany.iread.entity;

public class Ad {

	private Long id;
	private String title;
	private String image;
	private Long articleId;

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

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}
}
