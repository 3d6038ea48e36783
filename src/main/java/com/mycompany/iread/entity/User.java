/*
 * User account row holding identity, login and profile fields, the partner, a userId/channelId
 * pair, counters and flags. SOURCE_APP gives a named value for the source field.
 */
package com.mycompany.iread.entity;

import java.util.Date;

public class User {

	/**
	 * Named value 1 for the source field.
	 */
	public static final int SOURCE_APP = 1;

	private Long id;
	/**
	 * ArticleService joins other tables to users on this value, e.g. article.author and
	 * article_pick.username.
	 */
	private String username;
	private String password;
	private String nickname;
	private String phone;
	private String email;
	/**
	 * ArticleService copies this value into Article.authorIcon and CollectArticle.authorIcon
	 * through its left joins.
	 */
	private String icon;
	private Long partner;
	/**
	 * A String pair with channelId, the same pair that UserBaiduyun holds; it is unrelated to the
	 * numeric id.
	 */
	private String userId;
	private String channelId;
	private Date lastModified;
	private Boolean enabled;
	private Integer keyCount;
	/**
	 * ArticleService copies this value into authorRank through the same left joins.
	 */
	private Integer rank;
	/**
	 * A boxed Integer compared against values such as SOURCE_APP; it is null when unset.
	 */
	private Integer source;
	/**
	 * A boxed Boolean, so null is neither true nor false, and unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean isVisitor;
	/**
	 * Same null rule as isVisitor.
	 */
	private Boolean isCompany;
	private Integer readCoinCount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Long getPartner() {
		return partner;
	}

	public void setPartner(Long partner) {
		this.partner = partner;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getKeyCount() {
		return keyCount;
	}

	public void setKeyCount(Integer keyCount) {
		this.keyCount = keyCount;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	public Boolean getIsVisitor() {
		return isVisitor;
	}

	public void setIsVisitor(Boolean isVisitor) {
		this.isVisitor = isVisitor;
	}

	public Boolean getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(Boolean isCompany) {
		this.isCompany = isCompany;
	}

	public Integer getReadCoinCount() {
		return readCoinCount;
	}

	public void setReadCoinCount(Integer readCoinCount) {
		this.readCoinCount = readCoinCount;
	}
}
