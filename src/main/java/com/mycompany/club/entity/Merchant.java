/*
 * A merchant account: id, name, mobile, chosen package id, status code and creation time.
 * packageId refers to a MerchantPackage by id, and nothing here checks that such a package exists.
 * Status is an Integer with no enum defined for it in ClubConstant.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class Merchant {

	private Long id;
	private String name;
	private String mobile;
	private Long packageId;
	private Integer status;
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
