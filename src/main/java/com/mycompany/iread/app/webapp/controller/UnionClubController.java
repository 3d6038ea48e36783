/*
 * Serves the club and membership endpoints of the web app as JSON. Each handler resolves the
 * current user, calls the club, comment, article, member or message services, and packs the
 * results into a map that becomes the data of a JsonResult. Club endpoints list joined and
 * recommended clubs, show club details with the user's rank-based discount, give summary
 * statistics, comments and articles, and let a user join a club. Member endpoints build the
 * summary and upgrade pages from the user's member level, the next level's tasks and the progress
 * of invited friends, and also handle friend invites, messages and coupons. Two task rules recur:
 * a user meets task 1 when a task record with task id 1 exists for them under a level, and task 2
 * counts as met once at least two friends meet task 1 under that level.
 */
package com.mycompany.iread.app.webapp.controller;

import com.alibaba.fastjson.JSON;
import com.mycompany.club.constant.ClubConstant;
import com.mycompany.club.dto.UnionClubArticleDto;
import com.mycompany.club.dto.UnionClubCommentDto;
import com.mycompany.club.dto.UnionClubFindDto;
import com.mycompany.club.entity.ClubMessage;
import com.mycompany.club.entity.Coupons;
import com.mycompany.club.entity.Friend;
import com.mycompany.club.entity.MemberLevel;
import com.mycompany.club.entity.MemberTask;
import com.mycompany.club.entity.UnionClub;
import com.mycompany.club.entity.UnionClubComment;
import com.mycompany.club.entity.UnionClubDetail;
import com.mycompany.club.entity.UnionClubUser;
import com.mycompany.club.entity.UserCoupons;
import com.mycompany.club.entity.UserMemberLevel;
import com.mycompany.club.entity.UserTask;
import com.mycompany.club.service.UnionClubArticleService;
import com.mycompany.club.service.UnionClubCommentService;
import com.mycompany.club.service.UnionClubMemberService;
import com.mycompany.club.service.UnionClubMessageService;
import com.mycompany.club.service.UnionClubService;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.service.UserService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 智行社相关请求处理器
 */
@Controller
public class UnionClubController {
	/**
	 * Used only to log failures in findMySummary and upgrade, either while creating a level record
	 * or while building steps.
	 */
	private Logger LOG = LoggerFactory.getLogger(getClass());

	@Autowired
	private UnionClubService unionClubService;

	@Autowired
	private UnionClubCommentService unionClubCommentService;

	@Autowired
	private UnionClubArticleService unionClubArticleService;

	@Autowired
	private UserService userService;

	/**
	 * Member levels, tasks, friends and coupons are all read and written through this service.
	 */
	@Autowired
	private UnionClubMemberService unionClubMemberService;

	@Autowired
	private UnionClubMessageService unionClubMessageService;

	// 我的智行社-已加入的智行社列表查询
	@RequestMapping(value = { "/club/my/add" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findAddedClub(UnionClubFindDto unionClubFindDto, HttpSession session) {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// 获取当前用户
		User currentUser = Util.getCurrentUser(session);
		// The user id is always overwritten from the session, so a userId bound from request
		// parameters has no effect. The same filled-in DTO drives both the page query and the
		// count, so the total matches the listed clubs.
		unionClubFindDto.setUserId(currentUser.getId());
		List<UnionClub> clubList = unionClubService.findAddedClub(unionClubFindDto);
		map.put("clubs", clubList);
		map.put("totalCount", unionClubService.findAddedClubCount(unionClubFindDto));

		result.setData(map);
		return result;
	}

	// 我的智行社-推荐加入的智行社列表查询
	@RequestMapping(value = { "/club/my/unadd" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findUnAddedClub(UnionClubFindDto unionClubFindDto, HttpSession session) {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// 获取当前用户
		User currentUser = Util.getCurrentUser(session);
		// As for joined clubs, the user id comes from the session, and one filter feeds both the
		// list and the total count.
		unionClubFindDto.setUserId(currentUser.getId());
		List<UnionClub> clubList = unionClubService.findUnAddedClub(unionClubFindDto);
		map.put("clubs", clubList);
		map.put("totalCount", unionClubService.findUnAddedClubCount(unionClubFindDto));
		result.setData(map);
		return result;
	}

	/**
	 * 查询智行社详细信息
	 * 
	 * @param clubId
	 *            主键id
	 * @param session
	 *            会话
	 * @return 智行社详细信息
	 */
	@RequestMapping(value = { "/club/detail" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findDetail(long clubId, HttpSession session) {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();

		User currentUser = Util.getCurrentUser(session);

		UnionClub unionClub = unionClubService.findUnionClubAndDetail(clubId);
		// Club name, image, body and QR code go to every caller; the membership keys below are
		// added only for members.
		map.put("name", unionClub.getName());
		map.put("indexImageUrl", unionClub.getIndexImageUrl());
		map.put("body", unionClub.getBody());
		map.put("qrCodeUrl", unionClub.getQrCodeUrl());

		UnionClubUser clubUser = unionClubService.findUnionClubUser(clubId, currentUser.getId());
		// Non-members get no rank, discount, income or progress keys at all, so the client sees
		// their absence rather than zero values.
		if (clubUser != null) {
			map.put("rank", clubUser.getRank());
			map.put("discount", getDiscount(clubUser.getRank()));
			map.put("income", clubUser.getIncome());
			// nextRankAmount is the threshold of the rank above the current one, for example rank
			// 2 gives 1000; at rank 6 or above it is null.
			map.put("nextRankAmount", getNextLevel(clubUser.getRank()));
			map.put("consumeAmount", clubUser.getConsumeAmount());
		}

		result.setData(map);
		return result;
	}

	/**
	 * 查询智行社统计信息
	 * 
	 * @param clubId
	 *            智行社主键id
	 * @return 智行社统计信息
	 */
	@RequestMapping(value = { "/club/detail/summary" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findDetailSummary(long clubId) {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();

		// 查询智行社会员数和积分
		Map<String, Object> userCountAndScoreMap = unionClubService.findUserCountAndScore(clubId);
		// The service map is copied whole, so every key it carries reaches the client, including
		// totalUserCount, which is read below.
		map.putAll(userCountAndScoreMap);
		// 查询智行社编号
		map.put("clubNo", unionClubService.findClubNo(clubId));

		// 查询智行社好评率
		int goodUserCount = unionClubService.findPraiseUserCount(clubId);
		// Going through toString accepts whatever numeric type the service stored under this key.
		int totalUserCount = Integer.valueOf(userCountAndScoreMap.get("totalUserCount").toString());
		if (totalUserCount > 0) {
			// Integer percentage, truncated: 7 praising users out of 9 gives 700 / 9 = 77, sent as
			// "77%". Multiplying before dividing keeps the value that 7 / 9 * 100 would lose to
			// zero. With no members, goodRate is left out instead of dividing by zero.
			map.put("goodRate", (goodUserCount * 100) / totalUserCount + "%");
		}
		result.setData(map);
		return result;
	}

	/**
	 * 智行社评论信息保存
	 * 
	 * @param commentDto
	 *            发布的信息
	 * @param session
	 *            会话
	 * @return 结果
	 */
	@RequestMapping(value = { "/club/comment/add" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult addComment(UnionClubCommentDto commentDto, HttpSession session) {
		JsonResult result = new JsonResult();

		User currentUser = Util.getCurrentUser(session);
		// User id and time are set on the server, replacing any bound values, before the service
		// stores the comment; the result carries no data.
		commentDto.setUserId(currentUser.getId());
		commentDto.setCommentTime(new Date());
		unionClubCommentService.addComment(commentDto);

		return result;
	}

	/**
	 * 查询智行社评论信息列表
	 * 
	 * @param commentDto
	 *            条件
	 * @param session
	 *            会话
	 * @return 评论列表
	 */
	@RequestMapping(value = { "/club/comment/list" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findCommentList(UnionClubCommentDto commentDto, HttpSession session) {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();
		User currentUser = Util.getCurrentUser(session);
		// The list and the count both use this filter, including the session user id.
		commentDto.setUserId(currentUser.getId());
		List<UnionClubComment> commentList = unionClubCommentService.findCommentList(commentDto);

		if (commentList != null && !commentList.isEmpty()) {
			User user = null;
			// Each comment costs one user lookup to attach the author's nickname and icon; a
			// comment whose author isn't found keeps its existing values.
			for (UnionClubComment comment : commentList) {
				user = this.userService.queryUser(comment.getUserId());
				if (user != null) {
					comment.setNickName(user.getNickname());
					comment.setIcon(user.getIcon());
				}
			}
		}

		map.put("comments", commentList);
		map.put("totalCount", unionClubCommentService.findCommentListCount(commentDto));

		result.setData(map);
		return result;
	}

	/**
	 * 智行社文章查询列表
	 * 
	 * @param articleDto
	 *            智行社文章dto
	 * @return 智行社文章列表
	 */
	@RequestMapping(value = { "/club/new/articles" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findArticleList(UnionClubArticleDto articleDto) {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// Articles are listed without any user context; the DTO's own filters drive both the list
		// and the total count.
		map.put("articles", unionClubArticleService.findArticleList(articleDto));
		map.put("totalCount", unionClubArticleService.findArticleListCount(articleDto));
		result.setData(map);

		return result;
	}

	/**
	 * Looks up currRank + 1 in a fixed table to get the amount for the next rank: rank 1 gives
	 * 500, rank 5 gives 2500, rank 0 gives 0, and rank 6 or higher gives null because the key is
	 * absent. Only get is used, so the TreeMap ordering plays no part.
	 */
	private Integer getNextLevel(int currRank) {
		Map<Integer, Integer> ruleMap = new TreeMap<Integer, Integer>();
		ruleMap.put(1, 0);
		ruleMap.put(2, 500);
		ruleMap.put(3, 1000);
		ruleMap.put(4, 1500);
		ruleMap.put(5, 2000);
		ruleMap.put(6, 2500);

		return ruleMap.get(currRank + 1);
	}

	/**
	 * Returns the discount text for a rank, dropping 0.1 per rank from "9.9" at rank 1 to "9.4" at
	 * rank 6. Ranks outside 1 to 6 give null.
	 */
	private String getDiscount(int currRank) {
		Map<Integer, String> ruleMap = new TreeMap<Integer, String>();
		ruleMap.put(1, "9.9");
		ruleMap.put(2, "9.8");
		ruleMap.put(3, "9.7");
		ruleMap.put(4, "9.6");
		ruleMap.put(5, "9.5");
		ruleMap.put(6, "9.4");

		return ruleMap.get(currRank);
	}

	/**
	 * 维护智行社和当前用户的关联信息，并记录用户加入的时间。当用户加入后，他的等级为1级，折扣为9.9。
	 * 
	 * @return JsonResult
	 */
	@RequestMapping(value = { "/club/union/add" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult addClub(long clubId, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);

		// Joining is idempotent: if a membership row already exists for this club and user,
		// nothing is written and the same empty success result is returned.
		UnionClubUser unionClubUser = unionClubService.findUnionClubUser(clubId, currentUser.getId());
		if (unionClubUser == null) {
			unionClubUser = new UnionClubUser();
			unionClubUser.setClubId(clubId);
			unionClubUser.setUserId(currentUser.getId());
			unionClubUser.setCreateTime(new Date());
			// New members start at rank 1, which findDetail shows as discount 9.9 and next
			// threshold 500, with zero income and spending.
			unionClubUser.setRank(1);
			unionClubUser.setIncome(new BigDecimal(0));
			unionClubUser.setConsumeAmount(new BigDecimal(0));
			unionClubService.addUnionClubUser(unionClubUser);
		}

		return result;
	}

	/**
	 * 组装summary页面数据
	 * 
	 * @param map
	 */
	private void setSummaryData(Map<String, Object> map, long userId, List<Friend> friends) {
		// The level record is fetched again by user id rather than passed in; findMySummary
		// creates one first if it is missing.
		UserMemberLevel currLevel = unionClubMemberService.findUseMemberLevel(userId);
		map.put("currMemberName", currLevel.getMemberLevelName());
		MemberLevel condition = new MemberLevel();
		// The next level is looked up by level number current + 1. At the top level nothing is
		// found, and none of the next-level keys, including completedTaskNum, are written.
		condition.setLevel(currLevel.getLevel().intValue() + 1);
		MemberLevel nextLevel = unionClubMemberService.findMemberLevel(condition);
		if (nextLevel != null) {
			map.put("nextMemberName", nextLevel.getName());
			List<MemberTask> memberTaskList = unionClubMemberService.findMemberTaskByMemberId(nextLevel.getId());
			// nextTaskNum defaults to an empty string and is replaced by the task count only when
			// the next level defines tasks.
			map.put("nextTaskNum", "");
			if (CollectionUtils.isNotEmpty(memberTaskList)) {
				map.put("nextTaskNum", memberTaskList.size());
			}
			List<UserTask> userTaskList = unionClubMemberService.findUserTaskList(userId, nextLevel.getId());
			// completedTaskNum counts at most two steps: one for the user's own task 1 record
			// under the next level, and one when at least two friends have a task 1 record there.
			int num = 0;
			if (CollectionUtils.isNotEmpty(userTaskList)) {
				for (UserTask ut : userTaskList) {
					if (ut.getTaskId() == 1) {
						num++;
						break;
					}
				}
			}
			if (CollectionUtils.isNotEmpty(friends)) {
				// r counts friends, not records: the inner break stops at the first task 1 record
				// per friend, so three friends with two such records each give r = 3.
				int r = 0;
				for (Friend friend : friends) {
					List<UserTask> friendTaskList = unionClubMemberService.findUserTaskList(friend.getFriendId(),
							nextLevel.getId());
					if (CollectionUtils.isNotEmpty(friendTaskList)) {
						for (UserTask ut : friendTaskList) {
							if (ut.getTaskId() == 1) {
								r++;
								break;
							}
						}
					}
				}
				// Two qualifying friends are required; with r = 1 the friend step stays
				// incomplete.
				if (r >= 2) {
					num++;
				}
			}
			map.put("completedTaskNum", num);
		}
	}

	@RequestMapping(value = { "/club/my/summary" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findMySummary() {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();

		User currentUser = Util.getCurrentUser();
		long userId = currentUser.getId();
		UserMemberLevel currLevel = unionClubMemberService.findUseMemberLevel(userId);
		// A user without a member level record gets one with level id 1 on first visit. If saving
		// fails, the request ends with a failure message and no data.
		if (currLevel == null) {
			try {
				currLevel = new UserMemberLevel();
				currLevel.setUserId(userId);
				currLevel.setMemberLevelId(1L);
				currLevel.setCreateTime(new Date());
				unionClubMemberService.saveUserMemberLevel(currLevel);
			} catch (Exception e) {
				LOG.error("[查询我的概况]初始化会员等级发生失败，用户id:{},失败原因:{}", userId, e);
				result.fail("[查询我的概况]初始化会员等级发生失败");
				return result;
			}
		}
		List<Friend> friends = unionClubMemberService.findFriendList(userId);

		// 组装summary页面数据
		setSummaryData(map, userId, friends);

		// 会员等级id为2时,统计完成任务1的徒子数量
		if (currLevel.getMemberLevelId() == 2) {
			// Here the member level id itself is passed as the level for the task lookup, so
			// friends count only with task 1 records under level id 2. At other levels friendCount
			// is absent.
			int r = 0;
			for (Friend friend : friends) {
				List<UserTask> friendTaskList = unionClubMemberService.findUserTaskList(friend.getFriendId(),
						currLevel.getMemberLevelId());
				if (CollectionUtils.isNotEmpty(friendTaskList)) {
					for (UserTask ut : friendTaskList) {
						if (ut.getTaskId() == 1) {
							r++;
							break;
						}
					}
				}
			}
			map.put("friendCount", r);
		}

		// 组装优惠券数据
		UserCoupons userCoupons = unionClubMemberService.findUserCoupons(userId);
		// Only one coupon record per user is read. Its balance, not the coupon's nominal value, is
		// sent as faceValue.
		if (userCoupons != null) {
			Coupons coupons = unionClubMemberService.findCouponsById(userCoupons.getCouponsId());
			map.put("couponsId", coupons.getId());
			map.put("couponsName", coupons.getName());
			map.put("faceValue", userCoupons.getBalance());
			map.put("userCouponsStatus", userCoupons.getStatus());
		}

		// 组装消息数据
		map.put("displayRedDot", false);
		// The red dot defaults to false and turns true when at least one unread message exists;
		// the messages themselves aren't returned here.
		List<ClubMessage> unreadMessageList = unionClubMessageService.findClubMessage(userId,
				ClubConstant.MessageStatus.UNREAD.getId());
		if (CollectionUtils.isNotEmpty(unreadMessageList)) {
			map.put("displayRedDot", true);
		}

		result.setData(map);

		return result;
	}

	@RequestMapping(value = { "/club/my/upgrade" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult upgrade() {
		JsonResult result = new JsonResult();
		Map<String, Object> map = new HashMap<String, Object>();

		User currentUser = Util.getCurrentUser();
		long userId = currentUser.getId();
		UserMemberLevel currLevel = unionClubMemberService.findUseMemberLevel(userId);
		// The same lazy creation of a level-1 record as in findMySummary, with its own failure
		// message.
		if (currLevel == null) {
			try {
				currLevel = new UserMemberLevel();
				currLevel.setUserId(userId);
				currLevel.setMemberLevelId(1L);
				currLevel.setCreateTime(new Date());
				unionClubMemberService.saveUserMemberLevel(currLevel);
			} catch (Exception e) {
				LOG.error("[升夸克]发生失败，用户id:{},失败原因:{}", userId, e);
				result.fail("[升夸克]发生失败");
				return result;
			}
		}
		MemberLevel condition = new MemberLevel();
		condition.setLevel(currLevel.getLevel().intValue() + 1);
		MemberLevel nextLevel = unionClubMemberService.findMemberLevel(condition);
		// At the top level there is no level + 1, so the current level is loaded instead, and the
		// page shows its images and tasks.
		if (nextLevel == null) {
			condition.setLevel(currLevel.getLevel());
			nextLevel = unionClubMemberService.findMemberLevel(condition);
		}
		map.put("introImage", nextLevel.getIntroImage());
		map.put("successImage", nextLevel.getSuccessImage());
		// 初始化步骤数据
		List<MemberTask> memberTaskList = unionClubMemberService.findMemberTaskByMemberId(nextLevel.getId());
		List<UserTask> userTaskList = unionClubMemberService.findUserTaskList(userId, nextLevel.getId());
		List<Friend> friends = unionClubMemberService.findFriendList(userId);
		List<Object> stepList = new ArrayList<Object>();
		try {
			for (MemberTask memberTask : memberTaskList) {
				// toBean round-trips the task through JSON so that its properties become map keys,
				// to which isComplete is added. A failure anywhere in this loop aborts the whole
				// request with a failure result.
				Map<String, Object> taskMap = toBean(memberTask, Map.class);
				taskMap.put("isComplete", false);
				// Completion is decided by the task's id. Task 1 needs the user's own task 1
				// record under the target level, and task 2 needs at least two friends with such a
				// record. Tasks with other ids are always sent as not complete.
				if (memberTask.getId() == 1) {
					for (UserTask ut : userTaskList) {
						if (ut.getTaskId() == 1) {
							taskMap.put("isComplete", true);
							break;
						}
					}
				} else if (memberTask.getId() == 2) {
					if (CollectionUtils.isNotEmpty(friends)) {
						int num = 0;
						for (Friend friend : friends) {
							List<UserTask> friendTaskList = unionClubMemberService.findUserTaskList(friend.getFriendId(),
									nextLevel.getId());
							if (CollectionUtils.isNotEmpty(friendTaskList)) {
								for (UserTask ut : friendTaskList) {
									if (ut.getTaskId() == 1) {
										num++;
										break;
									}
								}
							}
						}
						if (num >= 2) {
							taskMap.put("isComplete", true);
						}
					}
				}
				stepList.add(taskMap);
			}
		} catch (Exception e) {
			LOG.error("[升夸克]发生失败，用户id:{},失败原因:{}", userId, e);
			result.fail("[升夸克]发生失败");
			return result;
		}

		// 获取徒子数据
		List<Object> friendList = new ArrayList<Object>();
		// Each friend costs one user lookup and one task lookup under the target level; isComplete
		// follows the same task 1 rule used for step 2.
		for (Friend friend : friends) {
			Map<String, Object> friendMap = new HashMap<String, Object>();
			friendMap.put("friendId", friend.getFriendId());
			User user = userService.queryUser(friend.getFriendId());
			friendMap.put("friendName", user.getNickname());
			friendMap.put("friendIcon", user.getIcon());
			friendMap.put("isComplete", false);
			List<UserTask> friendTaskList = unionClubMemberService.findUserTaskList(friend.getFriendId(),
					nextLevel.getId());
			if (CollectionUtils.isNotEmpty(friendTaskList)) {
				for (UserTask ut : friendTaskList) {
					if (ut.getTaskId() == 1) {
						friendMap.put("isComplete", true);
						break;
					}
				}
			}
			friendList.add(friendMap);
		}

		// 获取消息数据
		List<ClubMessage> messageList = unionClubMessageService.findClubMessage(userId, null);
		// A null status fetches messages of every status, and each one gets its sender's icon
		// through one user lookup.
		for (ClubMessage cm : messageList) {
			User user = this.userService.queryUser(cm.getSendUserId());
			cm.setSendUserIcon(user.getIcon());
		}

		map.put("stepList", stepList);
		map.put("friendList", friendList);
		map.put("messageList", messageList);
		map.put("isDisplayCoupons", false);
		// 组装优惠券数据
		UserCoupons userCoupons = unionClubMemberService.findUserCoupons(userId);
		// The coupon prompt shows only while the user's coupon is in the STATUS_UN state.
		// Comparing intValue results avoids comparing two Integer objects by reference.
		if (userCoupons != null && userCoupons.getStatus().intValue() == UserCoupons.STATUS_UN.intValue()) {
			map.put("isDisplayCoupons", true);
		}
		result.setData(map);

		return result;
	}

	@RequestMapping(value = { "club/message/update" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult updateMessageStatus() {
		JsonResult result = new JsonResult();

		User currentUser = Util.getCurrentUser();
		long userId = currentUser.getId();
		// Passes READED as the new status for this user's messages; findMySummary shows its red
		// dot only for messages still UNREAD.
		unionClubMessageService.updateMessageStatus(userId, ClubConstant.MessageStatus.READED.getId());

		return result;
	}

	@RequestMapping(value = { "club/friend/scanadd" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult addFriend(long friendId) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser();
		long inviteesId = currentUser.getId();
		// 查询是否重复添加
		Friend findFriend = unionClubMemberService.findFriend(friendId, inviteesId);
		if (findFriend != null) {
			result.fail("重复邀请");
			result.setError(1000);
			return result;
		}
		// A current user who already has a record for the first task in TASK_LIST is refused with
		// error code 1001.
		UserTask userTask = unionClubMemberService.findUserTaskByTaskId(inviteesId, ClubConstant.TASK_LIST[0]);
		if (userTask != null) {
			result.fail("给个机会别人吧");
			result.setError(1001);
			return result;
		}
		Friend friend = new Friend();
		// Roles follow the stored pair: the scanned id becomes userId with its nickname stored,
		// and the current user becomes friendId, the field the friend loops above read.
		friend.setUserId(friendId);

		User user = this.userService.queryUser(friendId);
		friend.setNickname(user.getNickname());

		friend.setFriendId(inviteesId);
		unionClubMemberService.addFriend(friend);

		return result;
	}

	@RequestMapping(value = { "club/message/find/list" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findMessageList() {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser();
		long userId = currentUser.getId();
		// The same listing as on the upgrade page: messages of every status, each with its
		// sender's icon.
		List<ClubMessage> messageList = unionClubMessageService.findClubMessage(userId, null);
		for (ClubMessage cm : messageList) {
			User user = this.userService.queryUser(cm.getSendUserId());
			cm.setSendUserIcon(user.getIcon());
		}
		result.setData(messageList);
		return result;
	}

	@RequestMapping(value = { "club/coupons/detail" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findCoupons(long couponsId) {
		JsonResult result = new JsonResult();
		Coupons coupons = unionClubMemberService.findCouponsById(couponsId);
		UnionClub unionClub = unionClubService.findUnionClub(coupons.getClubId());
		UnionClubDetail unionClubDetail = unionClubService.findUnionClubDetail(coupons.getClubId());
		// The user's single coupon record is read so that the value shown can be personalised.
		UserCoupons userCoupons = unionClubMemberService.findUserCoupons(Util.getCurrentUser().getId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", coupons.getId());
		map.put("name", coupons.getName());
		map.put("clubName", unionClub.getName());
		map.put("supportPhone", unionClubDetail.getSupportPhone());
		map.put("address", unionClubDetail.getAddress());
		map.put("latitude", unionClubDetail.getLatitude());
		map.put("faceValue", coupons.getFaceValue());
		// faceValue starts as the coupon's nominal value and is replaced by the user's remaining
		// balance only when their coupon is this one. For example, a coupon worth 50 with a
		// balance of 20 shows 20 to its holder and 50 to everyone else.
		if (userCoupons != null && userCoupons.getCouponsId().longValue() == couponsId) {
			map.put("faceValue", userCoupons.getBalance());
		}
		map.put("image", coupons.getImage());
		result.setData(map);
		return result;
	}

	@RequestMapping(value = { "club/coupons/receive" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult receiveCoupons(long couponsId) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser();
		long userId = currentUser.getId();
		// The status change is left entirely to the service; the result carries no data.
		unionClubMemberService.updateUserCouponsStatus(userId, couponsId);

		return result;
	}

	@RequestMapping(value = { "/club/team/newscan" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findMyTeamScan() {
		JsonResult result = new JsonResult();

		// The boolean from findScanFriend is the whole response data.
		boolean isNewAdd = unionClubMemberService.findScanFriend(Util.getCurrentUser().getId());
		result.setData(isNewAdd);
		return result;
	}

	@RequestMapping(value = { "/club/team/find" }, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findMyTeam() {
		JsonResult result = new JsonResult();
		long userId = Util.getCurrentUser().getId();
		UserMemberLevel currLevel = unionClubMemberService.findUseMemberLevel(userId);
		List<Friend> friends = unionClubMemberService.findFriendList(userId);

		// 获取徒子数据
		List<Object> friendList = new ArrayList<Object>();
		for (Friend friend : friends) {
			Map<String, Object> friendMap = new HashMap<String, Object>();
			friendMap.put("friendId", friend.getFriendId());
			User user = userService.queryUser(friend.getFriendId());
			friendMap.put("friendName", user.getNickname());
			friendMap.put("friendIcon", user.getIcon());
			friendMap.put("isComplete", false);
			// Without a member level record, the task lookup falls back to level id 1; unlike
			// findMySummary, no record is created here.
			List<UserTask> friendTaskList = unionClubMemberService.findUserTaskList(friend.getFriendId(),
					currLevel == null ? 1L : currLevel.getMemberLevelId());
			if (CollectionUtils.isNotEmpty(friendTaskList)) {
				for (UserTask ut : friendTaskList) {
					if (ut.getTaskId() == 1) {
						friendMap.put("isComplete", true);
						break;
					}
				}
			}
			friendList.add(friendMap);
		}
		result.setData(friendList);
		return result;
	}

	/**
	 * Converts by serialising data to a JSON string with fastjson and parsing it as clazz, so only
	 * the properties fastjson writes carry over. upgrade uses it to turn a MemberTask into a Map.
	 */
	private <T> T toBean(Object data, Class<T> clazz) {
		String dataJson = JSON.toJSONString(data);
		return JSON.parseObject(dataJson, clazz);
	}
}
