/*
 * Records one purchase of goods: buyer, goods and merchant, quantity, price, delivery contact and
 * address, status, courier number and two timestamps. OrderDto extends it with goods name and
 * image for display. All fields are boxed and null until set.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;
import java.util.Date;

public class Order {

	private Long id;
	/**
	 * The order number is held as text, separate from the numeric id, so the two can differ in
	 * form.
	 */
	private String orderNo;
	private Long userId;
	private Long goodsId;
	private Long merchantId;
	/**
	 * A boxed quantity; nothing here keeps it positive or non-null.
	 */
	private Integer qty;
	/**
	 * Kept apart from Goods.price, so an order keeps the amount set on it even if the goods price
	 * changes later.
	 */
	private BigDecimal price;
	private String consignee;
	private String phone;
	private String address;
	/**
	 * ClubConstant.OrderStatus defines the codes 0 (PAYING), 1 (PAID) and 2 (SHIPPED). This field
	 * also accepts other values and null.
	 */
	private Integer status;
	/**
	 * Courier tracking number, which stays null until set.
	 */
	private String expressNo;
	private Date createTime;
	private Date updateTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
