/*
 * Describes a sellable item: ids for itself, its club, its source and its goods type, plus name,
 * image, price, status, a customer user's id and icon, and a monthly sales count. All fields are
 * boxed and start as null.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;

public class Goods {

	private Long id;
	private Long clubId;
	private Long source;
	private Long goodsTypeId;
	private String name;
	private String image;
	/**
	 * Unit price as a BigDecimal. Order keeps a price field of its own, so changing this value
	 * does not alter Order objects that already hold one.
	 */
	private BigDecimal price;
	/**
	 * A plain integer code with no enum defined for it in ClubConstant.
	 */
	private Integer status;
	private Long customerUserId;
	private String customerUserIcon;
	/**
	 * A boxed count that is null until set, so code adding to it must handle null first.
	 */
	private Integer monthSaleQty;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public Long getSource() {
		return source;
	}

	public void setSource(Long source) {
		this.source = source;
	}

	public Long getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(Long goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getCustomerUserId() {
		return customerUserId;
	}

	public void setCustomerUserId(Long customerUserId) {
		this.customerUserId = customerUserId;
	}

	public String getCustomerUserIcon() {
		return customerUserIcon;
	}

	public void setCustomerUserIcon(String customerUserIcon) {
		this.customerUserIcon = customerUserIcon;
	}

	public Integer getMonthSaleQty() {
		return monthSaleQty;
	}

	public void setMonthSaleQty(Integer monthSaleQty) {
		this.monthSaleQty = monthSaleQty;
	}

}
