/*
 * Reads and sets the status of a user's club_message rows through JdbcTemplate, mapping columns
 * onto ClubMessage properties by name.
 */
package com.mycompany.club.service;

import com.mycompany.club.entity.ClubMessage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnionClubMessageService {
	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<ClubMessage> findClubMessage(Long userId, Integer status) {
		BeanPropertyRowMapper<ClubMessage> mapper = new BeanPropertyRowMapper<>(ClubMessage.class);
		// A null status drops the status filter, so all of the user's messages come back, highest
		// id first.
		if (status == null) {
			return jdbcTemplate.query("select * from club_message where user_id = ? order by id desc", mapper, userId);
		}
		return jdbcTemplate.query("select * from club_message where user_id = ? and status = ? order by id desc", mapper, userId, status);
	}

	/**
	 * Sets the status on every message row of the user at once, not on a single message.
	 */
	public void updateMessageStatus(Long userId, Integer status) {
		jdbcTemplate.update("update club_message set status = ? where user_id = ?", status, userId);
	}
}
