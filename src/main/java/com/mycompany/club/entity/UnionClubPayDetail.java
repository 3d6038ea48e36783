/*
 * One payment a user made to a club: club id, user id, the payer's nickname, amount and time.
 * Amount is a BigDecimal, so totals built with add stay exact; for example, 0.10 plus 0.20 gives
 * exactly 0.30.
 */
package com.mycompany.club.entity;

import java.math.BigDecimal;
import java.util.Date;

public class UnionClubPayDetail {
	private Long clubId;
	private Long userId;
	private String nickname;
	private BigDecimal amount;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
