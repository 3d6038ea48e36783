/*
 * Registers merchants, finds them by mobile number, lists merchant packages, sends SMS captchas
 * and reads the price of the package a merchant chose. The price lookup joins merchant to
 * merchant_package and answers only when both the merchant id and the mobile match. notice marks
 * the merchant row with status 1.
 */
package com.mycompany.club.service;

import com.appleframework.biz.message.service.SmsCaptchaService;
import com.mycompany.club.entity.Merchant;
import com.mycompany.club.entity.MerchantPackage;
import com.mycompany.iread.app.util.RandomUtil;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;

@Service
public class MerchantService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private SmsCaptchaService smsCaptchaService;

	public Long save(Merchant merchant) {
		// Only the four listed columns are inserted, so every other column takes its table
		// default. The database-generated id is returned.
		return new SimpleJdbcInsert(jdbcTemplate).withTableName("merchant").usingColumns("name", "mobile", "package_id", "create_time")
				.usingGeneratedKeyColumns("id").executeAndReturnKey(new BeanPropertySqlParameterSource(merchant)).longValue();
	}

	public Merchant findMerchantInfo(String mobile) {
		// Several merchants may share one mobile. The highest id wins, and null means there is no
		// match.
		List<Merchant> list = jdbcTemplate.query("select * from merchant where mobile = ? order by id desc", new BeanPropertyRowMapper<>(Merchant.class), mobile);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<MerchantPackage> findMerchantPackageList() {
		return jdbcTemplate.query("select * from merchant_package order by id desc", new BeanPropertyRowMapper<>(MerchantPackage.class));
	}

	public void findVerifyCode(String mobile) {
		// A fresh six-digit code made of decimal digits, leading zeros included, goes to the
		// captcha service for this mobile. Nothing is returned or stored here.
		smsCaptchaService.sendCaptcha(mobile, RandomUtil.createRandomNumber(6));
	}

	public BigDecimal findPackagePrice(Long id, String mobile) {
		// singleResult gives null when no row matches and throws when more than one does.
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList("select p.price from merchant m join merchant_package p on p.id = m.package_id"
				+ " where m.id = ? and m.mobile = ?", BigDecimal.class, id, mobile));
	}

	public void notice(Long id) {
		jdbcTemplate.update("update merchant set status = 1 where id = ?", id);
	}

}
