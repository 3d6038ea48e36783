/*
 * Drives the club endpoints end to end through MockMvc: each test logs in one or more fresh
 * sessions, chains GET requests and checks fields of the JSON answer. Almost every request goes
 * through call, which first demands error 0, so a failed step stops the test there. The raw
 * mvc.perform lines are kept for the steps that expect a nonzero error code. completeTask1 writes
 * a task record through the member service instead of an endpoint. Fixed values such as six
 * unadded clubs or a club's name depend on data that exists before the test runs.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.mycompany.WebTestBase;
import com.mycompany.club.entity.UserTask;
import com.mycompany.club.service.UnionClubMemberService;

import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

public class UnionClubControllerTest extends WebTestBase {

	/**
	 * Used only by completeTask1, to store a task record without going through any endpoint.
	 */
	@Autowired
	private UnionClubMemberService unionClubMemberService;

	/**
	 * Sends a GET carrying the session and asserts $.error is 0. It returns the ResultActions so
	 * the caller can chain more jsonPath checks onto the same response.
	 */
	private ResultActions call(MockHttpSession session, String url) throws Exception {
		return mvc.perform(get(url).session(session)).andExpect(jsonPath("$.error").value(0));
	}

	/**
	 * Marks task 1 done for the user by saving a UserTask with memberId 2 and the current time;
	 * the scan and upgrade tests rely on this record.
	 */
	private void completeTask1(Long userId) {
		UserTask task = new UserTask();
		task.setUserId(userId);
		task.setTaskId(1L);
		task.setMemberId(2L);
		task.setCreateTime(new Date());
		unionClubMemberService.saveUserTask(task);
	}

	@Test
	public void joinListsClubAsAddedOnceAndNotAsUnadded() throws Exception {
		MockHttpSession s = login();
		// Six clubs start unadded. Club 12 is then joined twice, yet the added list holds one
		// entry and the unadded list drops to 5 (6 minus 1), so a repeated join must not count
		// twice.
		call(s, "/club/my/unadd").andExpect(jsonPath("$.data.totalCount").value(6));
		call(s, "/club/union/add?clubId=12");
		call(s, "/club/union/add?clubId=12");
		call(s, "/club/my/add").andExpect(jsonPath("$.data.totalCount").value(1))
				.andExpect(jsonPath("$.data.clubs[0].id").value(12));
		call(s, "/club/my/unadd").andExpect(jsonPath("$.data.totalCount").value(5))
				.andExpect(jsonPath("$.data.clubs.length()").value(5));
	}

	@Test
	public void detailShowsRankOnlyToMembers() throws Exception {
		MockHttpSession s = login();
		// Before joining, the detail has no rank field; after joining club 10 it shows rank 1,
		// discount "9.9", 500 to the next rank and nothing consumed yet.
		call(s, "/club/detail?clubId=10").andExpect(jsonPath("$.data.name").value("智行社"))
				.andExpect(jsonPath("$.data.qrCodeUrl").exists()).andExpect(jsonPath("$.data.rank").doesNotExist());
		call(s, "/club/union/add?clubId=10");
		call(s, "/club/detail?clubId=10").andExpect(jsonPath("$.data.rank").value(1))
				.andExpect(jsonPath("$.data.discount").value("9.9")).andExpect(jsonPath("$.data.nextRankAmount").value(500))
				.andExpect(jsonPath("$.data.consumeAmount").value(0));
	}

	@Test
	public void summaryRatesCommentsOfMembers() throws Exception {
		MockHttpSession s = login();
		call(s, "/club/union/add?clubId=14");
		call(s, "/club/comment/add?clubId=14&score=5&content=good");
		// login() here opens a second session that never joined club 14. totalScore 9 is 5 plus 4,
		// so the non-member's score is still added to the total.
		call(login(), "/club/comment/add?clubId=14&score=4&content=outsider");
		call(s, "/club/detail/summary?clubId=14").andExpect(jsonPath("$.data.clubNo").value("ZXS0014"))
				.andExpect(jsonPath("$.data.totalScore").value(9)).andExpect(jsonPath("$.data.goodRate").value("100%"));
		// Club 11 has no users, so totalUserCount is 0 and goodRate is left out rather than
		// computed from zero comments.
		call(s, "/club/detail/summary?clubId=11").andExpect(jsonPath("$.data.totalUserCount").value(0))
				.andExpect(jsonPath("$.data.goodRate").doesNotExist());
	}

	@Test
	public void commentListNamesCommentersNewestFirst() throws Exception {
		MockHttpSession s = login();
		// Putting the user id in the text makes this comment unique. With count=1, only the newest
		// of the two comments comes back, and it must be this one.
		String content = "comment of " + user(s).getId();
		call(s, "/club/comment/add?clubId=13&score=3&content=first");
		call(s, "/club/comment/add?clubId=13&score=4&content=" + content);
		call(s, "/club/comment/list?clubId=13&count=1").andExpect(jsonPath("$.data.comments.length()").value(1))
				.andExpect(jsonPath("$.data.comments[0].content").value(content))
				.andExpect(jsonPath("$.data.comments[0].nickName").value(user(s).getNickname()));
	}

	@Test
	public void articlesOfClubNewestFirst() throws Exception {
		call(login(), "/club/new/articles?clubId=10").andExpect(jsonPath("$.data.totalCount").value(2))
				.andExpect(jsonPath("$.data.articles[0].title").value("如何邀请好友升级会员"));
	}

	@Test
	public void newUserGetsLevelOneWithLevelTwoTasks() throws Exception {
		call(login(), "/club/my/summary").andExpect(jsonPath("$.data.currMemberName").value("普通会员"))
				.andExpect(jsonPath("$.data.nextMemberName").value("银卡会员")).andExpect(jsonPath("$.data.nextTaskNum").value(2))
				.andExpect(jsonPath("$.data.completedTaskNum").value(0)).andExpect(jsonPath("$.data.displayRedDot").value(false));
		call(login(), "/club/my/upgrade").andExpect(jsonPath("$.data.introImage").value("/images/member/2/intro.jpg"))
				.andExpect(jsonPath("$.data.stepList.length()").value(2)).andExpect(jsonPath("$.data.stepList[0].isComplete").value(false))
				.andExpect(jsonPath("$.data.friendList.length()").value(0)).andExpect(jsonPath("$.data.isDisplayCoupons").value(false));
	}

	@Test
	public void scanAddMakesFriendOnceAndNotAfterTaskOne() throws Exception {
		MockHttpSession inviter = login();
		MockHttpSession invitee = login();
		Long inviterId = user(inviter).getId();
		call(inviter, "/club/my/summary");
		call(invitee, "/club/friend/scanadd?friendId=" + inviterId);
		// A second scan by the same invitee must fail with error 1000, so call cannot be used
		// here.
		mvc.perform(get("/club/friend/scanadd?friendId=" + inviterId).session(invitee)).andExpect(jsonPath("$.error").value(1000));
		// newscan is true once and then false, so the first read clears the new-friend flag.
		call(inviter, "/club/team/newscan").andExpect(jsonPath("$.data").value(true));
		call(inviter, "/club/team/newscan").andExpect(jsonPath("$.data").value(false));
		call(inviter, "/club/team/find").andExpect(jsonPath("$.data.length()").value(1))
				.andExpect(jsonPath("$.data[0].friendId").value(user(invitee).getId()));

		MockHttpSession paid = login();
		completeTask1(user(paid).getId());
		// A user who already has task 1 cannot be added by scan and gets error 1001, while their
		// own first upgrade step shows as complete.
		mvc.perform(get("/club/friend/scanadd?friendId=" + inviterId).session(paid)).andExpect(jsonPath("$.error").value(1001));
		call(paid, "/club/my/upgrade").andExpect(jsonPath("$.data.stepList[0].isComplete").value(true));
	}

	@Test
	public void twoFriendsWithTaskOneCompleteTaskTwo() throws Exception {
		MockHttpSession inviter = login();
		// Each of the two friends scans the inviter's code and then completes task 1. Two such
		// friends are what complete the inviter's second step and raise completedTaskNum to 1.
		for (int i = 0; i < 2; i++) {
			MockHttpSession friend = login();
			call(friend, "/club/friend/scanadd?friendId=" + user(inviter).getId());
			completeTask1(user(friend).getId());
		}
		call(inviter, "/club/team/find").andExpect(jsonPath("$.data.length()").value(2));
		call(inviter, "/club/my/upgrade").andExpect(jsonPath("$.data.stepList[1].isComplete").value(true))
				.andExpect(jsonPath("$.data.friendList[0].isComplete").value(true));
		call(inviter, "/club/my/summary").andExpect(jsonPath("$.data.completedTaskNum").value(1));
	}

	@Test
	public void messagesAreListedThenAllRead() throws Exception {
		MockHttpSession sender = login();
		MockHttpSession s = login();
		// The notice endpoint is spelled "metting" as the controller maps it. It sends a single
		// message from sender to s.
		call(sender, "/metting/notice?content=hello&sendUserId=" + user(sender).getId() + "&receiveUserIds=" + user(s).getId());
		call(s, "/club/message/find/list").andExpect(jsonPath("$.data[0].content").value("hello"))
				.andExpect(jsonPath("$.data[0].status").value(0));
		call(s, "/club/my/summary").andExpect(jsonPath("$.data.displayRedDot").value(true));
		// Marks all of the user's messages read: status goes from 0 to 1 and the red dot turns
		// off.
		call(s, "/club/message/update");
		call(s, "/club/message/find/list").andExpect(jsonPath("$.data[0].status").value(1));
		call(s, "/club/my/summary").andExpect(jsonPath("$.data.displayRedDot").value(false));
	}

	@Test
	public void couponsDetailAndReceive() throws Exception {
		MockHttpSession s = login();
		call(s, "/club/coupons/detail?couponsId=1").andExpect(jsonPath("$.data.clubName").value("智行社"))
				.andExpect(jsonPath("$.data.supportPhone").value("400-800-0010")).andExpect(jsonPath("$.data.faceValue").value(50.0));
		// After coupon 1 is received, the summary shows couponsId 1 with userCouponsStatus 1.
		call(s, "/club/coupons/receive?couponsId=1");
		call(s, "/club/my/summary").andExpect(jsonPath("$.data.couponsId").value(1))
				.andExpect(jsonPath("$.data.userCouponsStatus").value(1));
	}
}
