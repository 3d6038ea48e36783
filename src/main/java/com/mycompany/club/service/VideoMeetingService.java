/*
 * Sends a meeting notice by writing one UNREAD club_message row for each receiving user, all with
 * the same sender and content.
 */
package com.mycompany.club.service;

import com.mycompany.club.constant.ClubConstant.MessageStatus;
import com.mycompany.club.dto.MeetingDto;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class VideoMeetingService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public void notice(MeetingDto meeting) {
		// Each receiver gets its own insert with its own timestamp. An empty receiver list writes
		// nothing.
		for (Long receiveUserId : meeting.getReceiveUserIds()) {
			jdbcTemplate.update("insert into club_message (user_id, send_user_id, content, status, create_time) values (?, ?, ?, ?, ?)",
					receiveUserId, meeting.getSendUserId(), meeting.getContent(), MessageStatus.UNREAD.getId(), new Date());
		}
	}

}
