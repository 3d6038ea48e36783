/*
 * Lists platform coupons by type, lists coupons a user has received, and issues received coupons.
 * receiveCoupons reads the coupon template first, so every issued row copies its type and an
 * expiry worked out from now plus the template's period through DateUtil.getAddDay.
 */
package com.mycompany.club.service;

import com.mycompany.club.entity.PlatformCoupons;
import com.mycompany.club.entity.ReceiveCoupons;
import com.mycompany.iread.app.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class PlatformCouponsService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<PlatformCoupons> findCouponsList(Integer type) {
		return jdbcTemplate.query("select * from platform_coupons where type = ? order by id desc", new BeanPropertyRowMapper<>(PlatformCoupons.class), type);
	}

	public List<ReceiveCoupons> findUserCoupons(Long userId, Integer type) {
		return jdbcTemplate.query("select * from receive_coupons where user_id = ? and type = ? order by id desc",
				new BeanPropertyRowMapper<>(ReceiveCoupons.class), userId, type);
	}

	public void receiveCoupons(Long couponsId, Integer num, Long userId) {
		// queryForObject throws when no coupon has this id, so an unknown id inserts nothing.
		PlatformCoupons coupons = jdbcTemplate.queryForObject("select * from platform_coupons where id = ?", new BeanPropertyRowMapper<>(PlatformCoupons.class), couponsId);
		// The expiry is computed once, before the loop, so every copy shares it.
		Date expireTime = DateUtil.getAddDay(new Date(), coupons.getPeriod());
		// One row is inserted per copy: num 3 inserts three rows, and num 0 or less inserts none.
		// A null num fails when it is unboxed.
		for (int i = 0; i < num; i++) {
			jdbcTemplate.update("insert into receive_coupons (coupons_id, user_id, type, expire_time) values (?, ?, ?, ?)",
					couponsId, userId, coupons.getType(), expireTime);
		}
	}

}
