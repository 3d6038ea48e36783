/*
 * Pairs a user id with a friend's id and a nickname. The class neither orders nor deduplicates
 * pairs, so (1,2) and (2,1) are distinct values.
 */
package com.mycompany.club.entity;

public class Friend {
	private Long userId;
	private Long friendId;
	private String nickname;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getFriendId() {
		return friendId;
	}

	public void setFriendId(Long friendId) {
		this.friendId = friendId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
