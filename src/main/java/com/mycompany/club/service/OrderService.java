/*
 * Persists and queries orders in club_order and moves them through OrderStatus values. notice sets
 * PAID for an order number, and scanExpressNo sets SHIPPED together with an express number.
 * Several rows may share one order_no: notice updates all of them and findOrderPrice sums them.
 * DTO_SQL left-joins goods, so order lists still appear when the goods row is missing, with the
 * goods fields null.
 */
package com.mycompany.club.service;

import com.mycompany.club.constant.ClubConstant.OrderStatus;
import com.mycompany.club.dto.OrderDto;
import com.mycompany.club.entity.Order;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;

@Service
public class OrderService {

	/**
	 * The string ends in "where ", so every caller must append a condition. goods_name and
	 * goods_image are aliased so they map onto OrderDto properties.
	 */
	private static final String DTO_SQL = "select o.*, g.name goods_name, g.image goods_image from club_order o left join goods g on g.id = o.goods_id where ";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public void batchSave(List<Order> orderList) {
		// All orders are written in one JDBC batch. Columns come from the table metadata, filled
		// from Order bean properties, and generated ids are not read back into the list.
		new SimpleJdbcInsert(jdbcTemplate).withTableName("club_order").usingGeneratedKeyColumns("id")
				.executeBatch(SqlParameterSourceUtils.createBatch(orderList));
	}

	public List<Order> findNewOrder(Long userId) {
		// Only the user's orders still in PAYING are returned.
		return jdbcTemplate.query("select * from club_order where user_id = ? and status = ? order by id desc",
				new BeanPropertyRowMapper<>(Order.class), userId, OrderStatus.PAYING.getId());
	}

	public List<Order> findMerchantNewOrder(Long merchantId) {
		return jdbcTemplate.query("select * from club_order where merchant_id = ? and status = ? order by id desc",
				new BeanPropertyRowMapper<>(Order.class), merchantId, OrderStatus.PAYING.getId());
	}

	public List<OrderDto> findUserOrderList(Long userId) {
		return jdbcTemplate.query(DTO_SQL + "o.user_id = ? order by o.id desc", new BeanPropertyRowMapper<>(OrderDto.class), userId);
	}

	public List<OrderDto> findMerchantOrderList(Long merchantId, Integer status) {
		// A null status lists the merchant's orders in every status.
		if (status == null) {
			return jdbcTemplate.query(DTO_SQL + "o.merchant_id = ? order by o.id desc", new BeanPropertyRowMapper<>(OrderDto.class), merchantId);
		}
		return jdbcTemplate.query(DTO_SQL + "o.merchant_id = ? and o.status = ? order by o.id desc", new BeanPropertyRowMapper<>(OrderDto.class), merchantId, status);
	}

	public int scanExpressNo(String orderNo, String expressNo, Long merchantId) {
		// Returns the number of rows updated. 0 means no order with that number belongs to this
		// merchant, which lets a caller tell a wrong merchant from success.
		return jdbcTemplate.update("update club_order set express_no = ?, status = ?, update_time = ? where order_no = ? and merchant_id = ?",
				expressNo, OrderStatus.SHIPPED.getId(), new Date(), orderNo, merchantId);
	}

	public void notice(String orderNo) {
		jdbcTemplate.update("update club_order set status = ?, update_time = ? where order_no = ?", OrderStatus.PAID.getId(), new Date(), orderNo);
	}

	public BigDecimal findOrderPrice(String orderNo, Long userId) {
		// Sums the current goods price times quantity over every PAYING row of the order for this
		// user. Example: rows with qty 2 at 10.00 and qty 1 at 5.00 give 25.00. With no matching
		// row, SQL sum yields null, so null is returned.
		return jdbcTemplate.queryForObject("select sum(g.price * o.qty) from club_order o join goods g on g.id = o.goods_id"
				+ " where o.order_no = ? and o.user_id = ? and o.status = ?", BigDecimal.class, orderNo, userId, OrderStatus.PAYING.getId());
	}

	public int findGoodsSaleQty(Long goodsId, Date from, Date to) {
		// Counts units in any status except PAYING whose create_time falls in the inclusive range
		// from..to. coalesce turns an empty match into 0, so unboxing the Integer into the int
		// result does not fail.
		return jdbcTemplate.queryForObject("select coalesce(sum(qty), 0) from club_order where goods_id = ? and status <> ? and create_time between ? and ?",
				Integer.class, goodsId, OrderStatus.PAYING.getId(), from, to);
	}

}
