/*
 * A user's membership in a club, with a rank, income, consumed amount, an added consumption amount
 * and a join time. The money values are BigDecimal and null until set.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;
import java.util.Date;

public class UnionClubUser {
	private Long clubId;
	private Long userId;
	/**
	 * An Integer rank with no ordering rule stated here. Nothing keeps ranks unique within a club.
	 */
	private Integer rank;
	private BigDecimal income;
	private BigDecimal consumeAmount;
	/**
	 * Kept apart from consumeAmount, and nothing in this class adds one to the other.
	 */
	private BigDecimal consumeAddAmount;
	private Date createTime;

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public BigDecimal getIncome() {
		return income;
	}

	public void setIncome(BigDecimal income) {
		this.income = income;
	}

	public BigDecimal getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(BigDecimal consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public BigDecimal getConsumeAddAmount() {
		return consumeAddAmount;
	}

	public void setConsumeAddAmount(BigDecimal consumeAddAmount) {
		this.consumeAddAmount = consumeAddAmount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
