/*
 * Parameters for ArticleService.searchArticleList: a keyword matched against title and brief, an
 * optional partner filter, and offset/count paging.
 */
package com.mycompany.iread.bean;

public class SearchRequest {

	private Long partnerId;
	/**
	 * Trimmed and wrapped in %, so a null or blank keyword matches every non-disabled article.
	 */
	private String keyword;
	private int offset;
	/**
	 * Default page size of 20, bound directly to the SQL limit.
	 */
	private int count = 20;

	public Long getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(Long partnerId) {
		this.partnerId = partnerId;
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

	/**
	 * Number of rows to skip; with count 20, offset 40 returns the third page.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "SearchRequest [partnerId=" + partnerId + ", keyword=" + keyword + ", offset=" + offset + ", count=" + count + "]";
	}
}
