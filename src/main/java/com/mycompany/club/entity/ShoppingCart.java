/*
 * One cart line: a user, a goods id, a quantity and the time it was added. Nothing here merges
 * lines, so two objects may hold the same user and goods with separate quantities.
 */
package com.mycompany.club.entity;

import java.util.Date;

public class ShoppingCart {

	private Long id;
	private Long userId;
	private Long goodsId;
	private Integer qty;
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
