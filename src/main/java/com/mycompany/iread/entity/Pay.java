/*
 * Payment request data. It says who pays (username, userId, partnerId), what is paid and how
 * (payTypeId, orderPrice, payWayCode, businessTypeId, operateType), and what is credited
 * (readCoinCount, vouchers, award). It also carries club and merchant references and an optional
 * list of recharges for other users. It has accessors only.
 */
package com.mycompany.iread.entity;

import java.math.BigDecimal;
import java.util.List;

public class Pay {
	/**
	 * Username and userId are independent fields, and nothing in this class keeps them consistent.
	 */
	private String username;
	private Long userId;
	private Long partnerId;
	private Long payTypeId;
	/**
	 * BigDecimal keeps the amount exact; compare with compareTo, because 1.0 and 1.00 are not
	 * equal under equals.
	 */
	private BigDecimal orderPrice;
	/**
	 * A pay-way code as text, the same kind of value as DPayDetail.payWayCode.
	 */
	private String payWayCode;
	private Integer businessTypeId;
	private Integer operateType;
	private Integer readCoinCount;
	private BigDecimal vouchers;
	private Integer award;
	private Long clubId;
	/**
	 * The club's order number as text, kept alongside clubId.
	 */
	private String clubOrderNo;
	private Long merchantId;
	/**
	 * Each entry has its own username, mobile and orderPrice; the list is null until set, and
	 * nothing here ties the sum of the entries to orderPrice.
	 */
	private List<UnionReadRecharge> unionReadRechargeList;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(Long partnerId) {
		this.partnerId = partnerId;
	}

	public Long getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(Long payTypeId) {
		this.payTypeId = payTypeId;
	}

	public BigDecimal getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(BigDecimal orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getPayWayCode() {
		return payWayCode;
	}

	public void setPayWayCode(String payWayCode) {
		this.payWayCode = payWayCode;
	}

	public Integer getBusinessTypeId() {
		return businessTypeId;
	}

	public void setBusinessTypeId(Integer businessTypeId) {
		this.businessTypeId = businessTypeId;
	}

	public Integer getOperateType() {
		return operateType;
	}

	public void setOperateType(Integer operateType) {
		this.operateType = operateType;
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

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public String getClubOrderNo() {
		return clubOrderNo;
	}

	public void setClubOrderNo(String clubOrderNo) {
		this.clubOrderNo = clubOrderNo;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public List<UnionReadRecharge> getUnionReadRechargeList() {
		return unionReadRechargeList;
	}

	public void setUnionReadRechargeList(List<UnionReadRecharge> unionReadRechargeList) {
		this.unionReadRechargeList = unionReadRechargeList;
	}
}
