/*
 * Detail of one payment order, keyed by orderNumber. It holds the transaction number, trade status
 * and pay-way code as strings, along with the product name, pay key, order time, price, read
 * coins, vouchers, award and operation type. It has accessors only and does no validation.
 */
package com.mycompany.iread.entity;

import java.math.BigDecimal;
import java.util.Date;

public class DPayDetail {
	private String orderNumber;
	/**
	 * Kept as text and separate from orderNumber.
	 */
	private String trxNo;
	/**
	 * A String here, unlike the Integer status in DPay.
	 */
	private String tradeStatus;
	private String productName;
	private String payWayCode;
	private Date orderTime;
	private String payKey;
	/**
	 * Exact decimal amount; compare with compareTo, because equals treats 1.0 and 1.00 as
	 * different.
	 */
	private BigDecimal orderPrice;
	/**
	 * A boxed count, so it is null when unset.
	 */
	private Integer readCoinCount;
	private BigDecimal vouchers;
	private Integer award;
	/**
	 * A boxed Integer, so it is null when not set.
	 */
	private Integer operateType;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getTrxNo() {
		return trxNo;
	}

	public void setTrxNo(String trxNo) {
		this.trxNo = trxNo;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPayWayCode() {
		return payWayCode;
	}

	public void setPayWayCode(String payWayCode) {
		this.payWayCode = payWayCode;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public BigDecimal getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(BigDecimal orderPrice) {
		this.orderPrice = orderPrice;
	}

	public Integer getReadCoinCount() {
		return readCoinCount;
	}

	public void setReadCoinCount(Integer readCoinCount) {
		this.readCoinCount = readCoinCount;
	}

	public BigDecimal getVouchers() {
		return vouchers;
	}

	public void setVouchers(BigDecimal vouchers) {
		this.vouchers = vouchers;
	}

	public Integer getAward() {
		return award;
	}

	public void setAward(Integer award) {
		this.award = award;
	}

	public Integer getOperateType() {
		return operateType;
	}

	public void setOperateType(Integer operateType) {
		this.operateType = operateType;
	}
}
