/*
 * Reads and writes union club data: membership rows in union_club_user, payment details, club and
 * detail lookups, banners, packages, study-partner recommendations and service areas. Paged lists
 * pair with count methods that take the same dto, so callers get both a page and a total.
 * STUDY_PARTNERS picks the other users who share a welfare club with the given user.
 * CLUB_AND_DETAIL left-joins each club to its detail row.
 */
package com.mycompany.club.service;

import com.mycompany.club.dto.ServiceAreaDto;
import com.mycompany.club.dto.StudyRecommendDto;
import com.mycompany.club.dto.UnionClubDto;
import com.mycompany.club.dto.UnionClubFindDto;
import com.mycompany.club.entity.MemberPackage;
import com.mycompany.club.entity.UnionClub;
import com.mycompany.club.entity.UnionClubBanner;
import com.mycompany.club.entity.UnionClubDetail;
import com.mycompany.club.entity.UnionClubPayDetail;
import com.mycompany.club.entity.UnionClubUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnionClubService {
	/**
	 * The user id must be bound twice: first to exclude the user, then to find the user's clubs in
	 * welfare_user. The in clause counts a partner once even when they share several clubs.
	 */
	private static final String STUDY_PARTNERS = " from user where id <> ? and id in (select user_id from welfare_user"
			+ " where club_id in (select club_id from welfare_user where user_id = ?))";
	/**
	 * The left join keeps clubs that have no detail row, with the detail columns null.
	 */
	private static final String CLUB_AND_DETAIL = "select c.*, d.support_phone, d.address, d.latitude, d.longitude from union_club c"
			+ " left join union_club_detail d on d.club_id = c.id";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public UnionClubUser findUnionClubUser(Long clubId, Long userId) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from union_club_user where club_id = ? and user_id = ?",
				new BeanPropertyRowMapper<>(UnionClubUser.class), clubId, userId));
	}

	public void addUnionClubUser(UnionClubUser user) {
		jdbcTemplate.update("insert into union_club_user (club_id, user_id, rank, income, consume_amount, create_time) values (?, ?, ?, ?, ?, ?)",
				user.getClubId(), user.getUserId(), user.getRank(), user.getIncome(), user.getConsumeAmount(), user.getCreateTime());
	}

	public void updateUnionClubUser(UnionClubUser user) {
		// A null addition counts as zero, so consume_amount stays as it was instead of becoming
		// null through SQL addition.
		BigDecimal addAmount = user.getConsumeAddAmount() == null ? BigDecimal.ZERO : user.getConsumeAddAmount();
		// rank and income are overwritten while consume_amount grows. Example: 100 stored plus 30
		// gives 130.
		jdbcTemplate.update("update union_club_user set rank = ?, income = ?, consume_amount = consume_amount + ? where club_id = ? and user_id = ?",
				user.getRank(), user.getIncome(), addAmount, user.getClubId(), user.getUserId());
	}

	public void addPayDetail(UnionClubPayDetail detail, int rank) {
		// rank comes from the parameter, not from the detail object.
		jdbcTemplate.update("insert into union_club_pay_detail (club_id, user_id, nickname, amount, rank, create_time) values (?, ?, ?, ?, ?, ?)",
				detail.getClubId(), detail.getUserId(), detail.getNickname(), detail.getAmount(), rank, detail.getCreateTime());
	}

	public List<UnionClub> findAddedClub(UnionClubFindDto dto) {
		// Returns the clubs the user joined, most recently joined first by union_club_user id.
		return jdbcTemplate.query("select c.* from union_club c join union_club_user u on u.club_id = c.id where u.user_id = ? order by u.id desc limit ? offset ?",
				new BeanPropertyRowMapper<>(UnionClub.class), dto.getUserId(), dto.getCount(), dto.getOffset());
	}

	public int findAddedClubCount(UnionClubFindDto dto) {
		// Counts membership rows, one per joined club, to match the page query's join.
		return jdbcTemplate.queryForObject("select count(*) from union_club_user where user_id = ?", Integer.class, dto.getUserId());
	}

	public List<UnionClub> findUnAddedClub(UnionClubFindDto dto) {
		// Returns the clubs the user has not joined, newest club first. The count query uses the
		// same not exists test.
		return jdbcTemplate.query("select * from union_club c where not exists (select 1 from union_club_user u where u.club_id = c.id and u.user_id = ?)"
				+ " order by c.id desc limit ? offset ?", new BeanPropertyRowMapper<>(UnionClub.class), dto.getUserId(), dto.getCount(), dto.getOffset());
	}

	public int findUnAddedClubCount(UnionClubFindDto dto) {
		return jdbcTemplate.queryForObject("select count(*) from union_club c where not exists (select 1 from union_club_user u where u.club_id = c.id and u.user_id = ?)",
				Integer.class, dto.getUserId());
	}

	public UnionClub findUnionClubAndDetail(Long id) {
		// Rows are mapped to UnionClubDto so the joined detail columns are kept, and the result is
		// then returned typed as UnionClub.
		return DataAccessUtils.singleResult(jdbcTemplate.query(CLUB_AND_DETAIL + " where c.id = ?", new BeanPropertyRowMapper<>(UnionClubDto.class), id));
	}

	public UnionClub findUnionClub(Long id) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from union_club where id = ?", new BeanPropertyRowMapper<>(UnionClub.class), id));
	}

	public UnionClubDetail findUnionClubDetail(Long clubId) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from union_club_detail where club_id = ?",
				new BeanPropertyRowMapper<>(UnionClubDetail.class), clubId));
	}

	public Map<String, Object> findUserCountAndScore(long clubId) {
		Map<String, Object> map = new HashMap<String, Object>();
		// totalUserCount is the club's member count. totalScore sums the comment scores, and
		// coalesce gives 0 for a club with no comments. Example: scores 5, 4 and 3 give 12.
		map.put("totalUserCount", jdbcTemplate.queryForObject("select count(*) from union_club_user where club_id = ?", Integer.class, clubId));
		map.put("totalScore", jdbcTemplate.queryForObject("select coalesce(sum(score), 0) from union_club_comment where club_id = ?", Integer.class, clubId));
		return map;
	}

	public String findClubNo(long clubId) {
		// Returns null when no club has this id.
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList("select club_no from union_club where id = ?", String.class, clubId));
	}

	public int findPraiseUserCount(long clubId) {
		// Counts the distinct members who left at least one comment scored 4 or more, so
		// commenters who are not members are left out. clubId is bound twice, once for each
		// placeholder.
		return jdbcTemplate.queryForObject("select count(distinct user_id) from union_club_comment where club_id = ? and score >= 4"
				+ " and user_id in (select user_id from union_club_user where club_id = ?)", Integer.class, clubId, clubId);
	}

	public List<UnionClubDto> findUnionClubAndDetailList() {
		return jdbcTemplate.query(CLUB_AND_DETAIL + " order by c.id", new BeanPropertyRowMapper<>(UnionClubDto.class));
	}

	public List<UnionClubBanner> findBannerList(Long clubId) {
		BeanPropertyRowMapper<UnionClubBanner> mapper = new BeanPropertyRowMapper<>(UnionClubBanner.class);
		// A null clubId returns the banners of all clubs.
		if (clubId == null) {
			return jdbcTemplate.query("select * from union_club_banner order by id", mapper);
		}
		return jdbcTemplate.query("select * from union_club_banner where club_id = ? order by id", mapper, clubId);
	}

	public List<MemberPackage> findPackageList() {
		return jdbcTemplate.query("select * from member_package order by id", new BeanPropertyRowMapper<>(MemberPackage.class));
	}

	public StudyRecommendDto findStudyRecommend(Long userId) {
		StudyRecommendDto dto = new StudyRecommendDto();
		// The count and the sample below use the same STUDY_PARTNERS filter, and each binds userId
		// twice.
		dto.setUserCount(jdbcTemplate.queryForObject("select count(*)" + STUDY_PARTNERS, Integer.class, userId, userId));
		List<String> nicknames = new ArrayList<String>();
		List<String> icons = new ArrayList<String>();
		// The row callback fills both lists together, so nicknames.get(i) and icons.get(i)
		// describe the same user. At most five users are returned, highest user id first.
		jdbcTemplate.query("select nickname, icon" + STUDY_PARTNERS + " order by id desc limit 5", rs -> {
			nicknames.add(rs.getString("nickname"));
			icons.add(rs.getString("icon"));
		}, userId, userId);
		dto.setNicknames(nicknames);
		dto.setIcons(icons);
		return dto;
	}

	public ServiceAreaDto findServiceArea(Long id) {
		BeanPropertyRowMapper<ServiceAreaDto> mapper = new BeanPropertyRowMapper<>(ServiceAreaDto.class);
		// A null id falls back to the service area with the lowest id. An unknown id gives null.
		if (id == null) {
			return DataAccessUtils.singleResult(jdbcTemplate.query("select * from service_area order by id limit 1", mapper));
		}
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from service_area where id = ?", mapper, id));
	}
}
