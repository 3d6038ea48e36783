/*
 * Reads pages of media rows with plain JDBC, mapping each row onto Media by matching column names
 * to properties. One query filters by club and the other by title keyword. findMedias and
 * findMediasCount use the same club filter, so a page and its total agree.
 */
package com.mycompany.iread.service;

import com.mycompany.iread.bean.SearchRequest;
import com.mycompany.iread.entity.Media;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class MediaService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * A null club id makes the first test true, so every club is listed. Ties on create_time fall
	 * back to id, which keeps offset paging stable.
	 */
	public List<Media> findMedias(Media.Search search) {
		return jdbcTemplate.query("select * from media where (? is null or club_id = ?) order by create_time desc, id desc limit ? offset ?",
				new BeanPropertyRowMapper<Media>(Media.class), search.getClubId(), search.getClubId(), search.getCount(), search.getOffset());
	}

	public long findMediasCount(Media.Search search) {
		return jdbcTemplate.queryForObject("select count(*) from media where (? is null or club_id = ?)", Long.class, search.getClubId(), search.getClubId());
	}

	/**
	 * A null or blank keyword becomes "%%", which matches every non-null title.
	 */
	public List<Media> searchMediaList(SearchRequest request) {
		return jdbcTemplate.query("select * from media where title like ? order by create_time desc, id desc limit ? offset ?",
				new BeanPropertyRowMapper<Media>(Media.class), "%" + StringUtils.trimToEmpty(request.getKeyword()) + "%",
				request.getCount(), request.getOffset());
	}
}
