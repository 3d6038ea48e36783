/*
 * Handles member levels, member tasks, friends and coupons for club members through JdbcTemplate.
 * Member level is kept as a history: saving inserts a new user_member_level row, and reading
 * returns the newest one joined with member_level. Friend scanning is a one-time flag flipped by a
 * conditional update. Coupon receipt updates an existing user_coupons row or, failing that,
 * inserts one from the coupon's face value.
 */
package com.mycompany.club.service;

import com.mycompany.club.entity.Coupons;
import com.mycompany.club.entity.Friend;
import com.mycompany.club.entity.MemberLevel;
import com.mycompany.club.entity.MemberTask;
import com.mycompany.club.entity.UserCoupons;
import com.mycompany.club.entity.UserMemberLevel;
import com.mycompany.club.entity.UserTask;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UnionClubMemberService {
	@Autowired
	private JdbcTemplate jdbcTemplate;

	public UserMemberLevel findUseMemberLevel(Long userId) {
		// Returns the user's newest row by id, with level and name taken from member_level under
		// the aliases UserMemberLevel expects. Returns null when the user has no row.
		return DataAccessUtils.singleResult(jdbcTemplate.query("select u.user_id, u.member_level_id, u.create_time, m.level, m.name member_level_name"
				+ " from user_member_level u join member_level m on m.id = u.member_level_id where u.user_id = ? order by u.id desc limit 1",
				new BeanPropertyRowMapper<>(UserMemberLevel.class), userId));
	}

	public void saveUserMemberLevel(UserMemberLevel userMemberLevel) {
		jdbcTemplate.update("insert into user_member_level (user_id, member_level_id, create_time) values (?, ?, ?)",
				userMemberLevel.getUserId(), userMemberLevel.getMemberLevelId(), userMemberLevel.getCreateTime());
		// After the insert, the level row is read back to fill level and name on the passed
		// object, so callers get the same fields findUseMemberLevel returns. queryForObject throws
		// if memberLevelId has no row.
		MemberLevel memberLevel = jdbcTemplate.queryForObject("select * from member_level where id = ?",
				new BeanPropertyRowMapper<>(MemberLevel.class), userMemberLevel.getMemberLevelId());
		userMemberLevel.setLevel(memberLevel.getLevel());
		userMemberLevel.setMemberLevelName(memberLevel.getName());
	}

	public MemberLevel findMemberLevel(MemberLevel condition) {
		// Matches on level alone. singleResult returns null when no level matches and throws if
		// two levels share the same number.
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from member_level where level = ?",
				new BeanPropertyRowMapper<>(MemberLevel.class), condition.getLevel()));
	}

	public List<MemberTask> findMemberTaskByMemberId(Long memberId) {
		// Tasks come back in ascending id order.
		return jdbcTemplate.query("select * from member_task where member_id = ? order by id", new BeanPropertyRowMapper<>(MemberTask.class), memberId);
	}

	public List<UserTask> findUserTaskList(Long userId, Long memberId) {
		return jdbcTemplate.query("select * from user_task where user_id = ? and member_id = ? order by id desc",
				new BeanPropertyRowMapper<>(UserTask.class), userId, memberId);
	}

	public UserTask findUserTaskByTaskId(Long userId, Long taskId) {
		// limit 1 keeps singleResult from throwing when a task was recorded twice. There is no
		// order by, so the database picks the row.
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from user_task where user_id = ? and task_id = ? limit 1",
				new BeanPropertyRowMapper<>(UserTask.class), userId, taskId));
	}

	public void saveUserTask(UserTask userTask) {
		jdbcTemplate.update("insert into user_task (user_id, task_id, member_id, invite_user_id, create_time) values (?, ?, ?, ?, ?)",
				userTask.getUserId(), userTask.getTaskId(), userTask.getMemberId(), userTask.getInviteUserId(), userTask.getCreateTime());
	}

	public List<Friend> findFriendList(Long userId) {
		return jdbcTemplate.query("select * from friend where user_id = ? order by id desc", new BeanPropertyRowMapper<>(Friend.class), userId);
	}

	public List<Friend> findFriendListByFriend(Long friendId) {
		return jdbcTemplate.query("select * from friend where friend_id = ? order by id desc", new BeanPropertyRowMapper<>(Friend.class), friendId);
	}

	public Friend findFriend(Long userId, Long friendId) {
		// limit 1 stops a duplicated friendship from making singleResult throw.
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from friend where user_id = ? and friend_id = ? limit 1",
				new BeanPropertyRowMapper<>(Friend.class), userId, friendId));
	}

	public void addFriend(Friend friend) {
		jdbcTemplate.update("insert into friend (user_id, friend_id, nickname) values (?, ?, ?)", friend.getUserId(), friend.getFriendId(), friend.getNickname());
	}

	public boolean findScanFriend(Long userId) {
		// Returns true only when at least one unscanned row for the user was flipped, so a second
		// call returns false. The check and the set happen in one statement.
		return jdbcTemplate.update("update friend set scanned = true where user_id = ? and scanned = false", userId) > 0;
	}

	public UserCoupons findUserCoupons(Long userId) {
		// Returns the user's coupon row with the highest id, or null when there is none.
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from user_coupons where user_id = ? order by id desc limit 1",
				new BeanPropertyRowMapper<>(UserCoupons.class), userId));
	}

	public Coupons findCouponsById(Long id) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from coupons where id = ?", new BeanPropertyRowMapper<>(Coupons.class), id));
	}

	public void updateUserCouponsStatus(Long userId, Long couponsId) {
		// The user's row for this coupon is set to received. When no row exists (0 updated), a new
		// row is inserted with its balance copied from the coupon's face_value. If the coupon id
		// is unknown, the insert-select inserts nothing.
		if (jdbcTemplate.update("update user_coupons set status = ? where user_id = ? and coupons_id = ?", UserCoupons.STATUS_RECEIVED, userId, couponsId) == 0) {
			jdbcTemplate.update("insert into user_coupons (user_id, coupons_id, balance, status) select ?, id, face_value, ? from coupons where id = ?",
					userId, UserCoupons.STATUS_RECEIVED, couponsId);
		}
	}
}
