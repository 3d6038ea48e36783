/*
 * Registers a user by email. It rejects an address already in use, fills a new User with fixed
 * defaults and a generated username, then stores it and its companion user_baiduyun row through
 * UserService.
 */
package com.mycompany.iread.service;

import com.appleframework.exception.AppleException;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.entity.UserBaiduyun;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserRegisteService {

	@Autowired
	private UserService userService;

	public User registeByEmail(String email, String password, String nickname, Long channelId, Long partnerId, String userId) throws AppleException {
		// queryUserByThree matches on username, phone or email, so an email equal to someone's
		// username or phone is refused too.
		if (userService.queryUserByThree(email) != null) {
			throw new AppleException("email.registered", "邮箱已注册");
		}
		User user = new User();
		user.setNickname(nickname);
		user.setEmail(email);
		user.setUsername(userService.createUsername());
		user.setPassword(password);
		user.setLastModified(new Date());
		user.setEnabled(true);
		user.setKeyCount(6);
		user.setRank(1);
		user.setSource(User.SOURCE_APP);
		user.setPartner(partnerId);
		// The channel fields are set only when both values arrive; otherwise both stay null on the
		// user and on the user_baiduyun row.
		if (channelId != null && userId != null) {
			user.setChannelId(String.valueOf(channelId));
			user.setUserId(userId);
		}
		UserBaiduyun ub = new UserBaiduyun();
		ub.setUser(user.getUsername());
		ub.setPartner(partnerId);
		ub.setChannelId(user.getChannelId());
		ub.setUserId(user.getUserId());
		// The generated id is set back so that the returned user carries it.
		user.setId(userService.insertUser(user));
		userService.insertUserBaiduyun(ub);
		return user;
	}
}
