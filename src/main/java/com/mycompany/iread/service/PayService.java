/*
 * Reads and writes payment data over plain JDBC: price tiers per partner, payment configuration,
 * order rows, order detail rows and per-user article purchases. Single-row lookups go through
 * DataAccessUtils.singleResult, which returns null when nothing matches and throws if a query
 * yields more than one row. Inserts fill a table's columns from the matching bean properties.
 * UserService.getReadCoinCount reads back what addDetail and addDPayArticle store: it takes the
 * coins from successful details and subtracts the coins on article purchases.
 */
package com.mycompany.iread.service;

import com.mycompany.iread.entity.DPay;
import com.mycompany.iread.entity.DPayArticle;
import com.mycompany.iread.entity.DPayDetail;
import com.mycompany.iread.entity.PayConfig;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;

@Service
public class PayService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * The quoted aliases make the map keys camelCase, for example orderPrice instead of
	 * order_price. Tiers come cheapest first.
	 */
	public List<Map<String, Object>> getPayTypeList(long partnerId) {
		return jdbcTemplate.queryForList("select id \"id\", name \"name\", order_price \"orderPrice\", read_coin_count \"readCoinCount\","
				+ " award \"award\" from pay_type where partner = ? order by order_price", partnerId);
	}

	public Map<String, Object> findPayType(Long id) {
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList("select order_price \"orderPrice\", read_coin_count \"readCoinCount\","
				+ " award \"award\" from pay_type where id = ?", id));
	}

	/**
	 * A null businessTypeId never equals anything in SQL, so in that case the lookup returns null.
	 */
	public PayConfig findPayConfig(int payWay, Integer businessTypeId) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from pay_config where pay_way = ? and business_type_id = ?",
				new BeanPropertyRowMapper<PayConfig>(PayConfig.class), payWay, businessTypeId));
	}

	public void addDPay(DPay dpay) {
		new SimpleJdbcInsert(jdbcTemplate).withTableName("d_pay").execute(new BeanPropertySqlParameterSource(dpay));
	}

	public DPayDetail findDetail(String orderNumber) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from d_pay_detail where order_number = ?",
				new BeanPropertyRowMapper<DPayDetail>(DPayDetail.class), orderNumber));
	}

	public void addDetail(DPayDetail detail) {
		new SimpleJdbcInsert(jdbcTemplate).withTableName("d_pay_detail").execute(new BeanPropertySqlParameterSource(detail));
	}

	/**
	 * The row is keyed by username and article id, so a non-null result means that user already
	 * has a purchase row for the article.
	 */
	public DPayArticle findDPayArticle(String username, Long articleId) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from d_pay_article a where a.user = ? and a.article = ?",
				new BeanPropertyRowMapper<DPayArticle>(DPayArticle.class), username, articleId));
	}

	public void addDPayArticle(DPayArticle dpArticle) {
		new SimpleJdbcInsert(jdbcTemplate).withTableName("d_pay_article").execute(new BeanPropertySqlParameterSource(dpArticle));
	}
}
