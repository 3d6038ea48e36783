/*
 * Extends an order with the goods name and image, so one object carries order fields plus display
 * data for the ordered goods.
 */
package com.mycompany.club.dto;

import com.mycompany.club.entity.Order;

public class OrderDto extends Order {

	private String goodsName;
	private String goodsImage;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

}
