/*
 * Adds scored comments to union_club_comment and pages through a club's comments highest id first.
 * A separate method counts the same club's comments.
 */
package com.mycompany.club.service;

import com.mycompany.club.dto.UnionClubCommentDto;
import com.mycompany.club.entity.UnionClubComment;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnionClubCommentService {
	@Autowired
	private JdbcTemplate jdbcTemplate;

	public void addComment(UnionClubComment comment) {
		jdbcTemplate.update("insert into union_club_comment (club_id, user_id, content, score, comment_time) values (?, ?, ?, ?, ?)",
				comment.getClubId(), comment.getUserId(), comment.getContent(), comment.getScore(), comment.getCommentTime());
	}

	public List<UnionClubComment> findCommentList(UnionClubCommentDto dto) {
		// count is the page size and offset is the number of rows skipped, and both come from the
		// dto.
		return jdbcTemplate.query("select * from union_club_comment where club_id = ? order by id desc limit ? offset ?",
				new BeanPropertyRowMapper<>(UnionClubComment.class), dto.getClubId(), dto.getCount(), dto.getOffset());
	}

	public int findCommentListCount(UnionClubCommentDto dto) {
		// The count ignores count and offset, so it gives the total across all pages.
		return jdbcTemplate.queryForObject("select count(*) from union_club_comment where club_id = ?", Integer.class, dto.getClubId());
	}
}
