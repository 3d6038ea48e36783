/*
 * Pages through a club's articles in union_club_article, newest create_time first, and counts them
 * so callers can work out page totals.
 */
package com.mycompany.club.service;

import com.mycompany.club.dto.UnionClubArticleDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnionClubArticleService {
	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<UnionClubArticleDto> findArticleList(UnionClubArticleDto dto) {
		// id desc orders articles that share a create_time, so pages do not shuffle them. Example:
		// count 10 and offset 20 return the third page of ten.
		return jdbcTemplate.query("select * from union_club_article where club_id = ? order by create_time desc, id desc limit ? offset ?",
				new BeanPropertyRowMapper<>(UnionClubArticleDto.class), dto.getClubId(), dto.getCount(), dto.getOffset());
	}

	public int findArticleListCount(UnionClubArticleDto dto) {
		return jdbcTemplate.queryForObject("select count(*) from union_club_article where club_id = ?", Integer.class, dto.getClubId());
	}
}
