/*
 * Keeps a user's shopping cart rows in shopping_cart: list, add, change quantity and delete. Every
 * update and delete also matches user_id, so a row id that belongs to another user changes
 * nothing.
 */
package com.mycompany.club.service;

import com.mycompany.club.entity.ShoppingCart;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ShoppingService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<ShoppingCart> findCartList(Long userId) {
		return jdbcTemplate.query("select * from shopping_cart where user_id = ? order by id desc", new BeanPropertyRowMapper<>(ShoppingCart.class), userId);
	}

	public void addCart(ShoppingCart cart) {
		jdbcTemplate.update("insert into shopping_cart (user_id, goods_id, qty, create_time) values (?, ?, ?, ?)",
				cart.getUserId(), cart.getGoodsId(), cart.getQty(), cart.getCreateTime());
	}

	public void delCart(Long userId, Long id) {
		// A null id empties the user's whole cart. Otherwise only that one row is removed.
		if (id == null) {
			jdbcTemplate.update("delete from shopping_cart where user_id = ?", userId);
		} else {
			jdbcTemplate.update("delete from shopping_cart where id = ? and user_id = ?", id, userId);
		}
	}

	public void updateCart(ShoppingCart cart) {
		// Only qty changes. The goods and the creation time stay as they were.
		jdbcTemplate.update("update shopping_cart set qty = ? where id = ? and user_id = ?", cart.getQty(), cart.getId(), cart.getUserId());
	}

}
