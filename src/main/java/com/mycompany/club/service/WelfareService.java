/*
 * Looks up and creates welfare_user rows, each tying a user to a club with a score.
 */
package com.mycompany.club.service;

import com.mycompany.club.dto.WelfareUserDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class WelfareService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public WelfareUserDto findWelfareUser(Long clubId, Long userId) {
		// Several rows may exist for the same club and user. The one with the highest id is
		// returned, or null when there are none.
		List<WelfareUserDto> list = jdbcTemplate.query("select * from welfare_user where club_id = ? and user_id = ? order by id desc",
				new BeanPropertyRowMapper<>(WelfareUserDto.class), clubId, userId);
		return list.isEmpty() ? null : list.get(0);
	}

	public void addWelfare(WelfareUserDto dto) {
		// Both timestamps are written as the dto holds them, so the database does not fill them
		// in.
		jdbcTemplate.update("insert into welfare_user (club_id, user_id, score, create_time, update_time) values (?, ?, ?, ?, ?)",
				dto.getClubId(), dto.getUserId(), dto.getScore(), dto.getCreateTime(), dto.getUpdateTime());
	}

}
