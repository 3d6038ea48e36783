/*
 * Writes and reads book_member_card rows through JdbcTemplate. recharge inserts one row per card,
 * stamped with the shared payer phone and the current time. findBookCard returns the newest row
 * that matches either key.
 */
package com.mycompany.club.service;

import com.mycompany.club.entity.BookMemberCard;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class BookMemberCardService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public void recharge(String payerPhone, List<BookMemberCard> cards) {
		for (BookMemberCard card : cards) {
			// One insert per card, so an empty list writes nothing. With no transaction in this
			// method, a failure partway leaves the earlier rows written.
			jdbcTemplate.update("insert into book_member_card (user_id, username, mobile, amount, payer_phone, create_time) values (?, ?, ?, ?, ?, ?)",
					card.getUserId(), card.getUsername(), card.getMobile(), card.getAmount(), payerPhone, new Date());
		}
	}

	public BookMemberCard findBookCard(Long userId, String phone) {
		// Matches on user id or mobile, newest id first, and returns at most one row. The row
		// mapper fills fields by column name, for example user_id into userId.
		List<BookMemberCard> cards = jdbcTemplate.query("select * from book_member_card where user_id = ? or mobile = ? order by id desc limit 1",
				new BeanPropertyRowMapper<BookMemberCard>(BookMemberCard.class), userId, phone);
		return cards.isEmpty() ? null : cards.get(0);
	}
}
