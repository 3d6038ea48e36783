/*
 * Creates payment orders with an external gateway and applies the gateway's result notifications.
 * pay() sets the order price from operateType, and scanPay() builds and signs the gateway
 * parameters. It posts them and saves a pending DPay. callback() checks the signature with the
 * same getSign and secret, drops orders that already have a detail, and stores a DPayDetail. On
 * SUCCESS it applies business effects by operateType. The JSON in field3 carries the order context
 * from scanPay to callback, so keys added on one side must be read on the other.
 */
package com.mycompany.iread.app.webapp.controller;

import com.alibaba.fastjson.JSON;
import com.mycompany.club.entity.BookMemberCard;
import com.mycompany.club.entity.Friend;
import com.mycompany.club.entity.UnionClubPayDetail;
import com.mycompany.club.entity.UnionClubUser;
import com.mycompany.club.entity.UserTask;
import com.mycompany.club.service.BookMemberCardService;
import com.mycompany.club.service.MerchantService;
import com.mycompany.club.service.OrderService;
import com.mycompany.club.service.UnionClubMemberService;
import com.mycompany.club.service.UnionClubService;
import com.mycompany.iread.app.util.DateUtil;
import com.mycompany.iread.app.util.RandomUtil;
import com.mycompany.iread.app.webapp.HttpUtils;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.MerchantApiUtil;
import com.mycompany.iread.app.webapp.PayConfigUtil;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.entity.CompanyCard;
import com.mycompany.iread.entity.DPay;
import com.mycompany.iread.entity.DPayDetail;
import com.mycompany.iread.entity.Pay;
import com.mycompany.iread.entity.PayConfig;
import com.mycompany.iread.entity.UnionReadRecharge;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.service.PayService;
import com.mycompany.iread.service.UserService;
import com.mycompany.iread.util.CommonUtil;
import com.taobao.diamond.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class PayController {

	/**
	 * A logger looked up by name rather than by class, so its output follows whatever logging
	 * configuration binds the name PayLogger.
	 */
	private Logger log = LoggerFactory.getLogger("PayLogger");
	
	@Autowired
	private PayService payService;
	@Autowired
	private UnionClubService unionClubService;
	@Autowired
	private UnionClubMemberService unionClubMemberService;
	@Autowired
	private UserService userService;
	@Autowired
	private BookMemberCardService bookMemberCardService;
	@Autowired
	private OrderService orderService;
	@Autowired
	private MerchantService merchantService;
	
	@RequestMapping(value={"/pay/type"}, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult getPayType(long partnerId) {
		
		log.info("before execute getPayType");
		
		JsonResult result = new JsonResult();
		try {
			result.setData(payService.getPayTypeList(partnerId));
		} catch (Exception e) {
			log.error("getPayType occur exception:" + e);
			result.setError(999);
		}
		log.info("end execute getPayType");
		return result;
	}
	
	@RequestMapping(value={"/pay"}, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult pay(Pay pay, HttpSession session) {
		
		log.info("before execute pay, pay = " + pay);
		
		JsonResult result = new JsonResult();
		try {
			User currentUser = Util.getCurrentUser(session);
			if(currentUser == null) {
				log.error("current user is null");
				result.setError(999);
				return result;
			}
			pay.setUsername(currentUser.getUsername());
			pay.setUserId(currentUser.getId());
			// The else-if chain stops before findPayType for operate types 3, 4 and 5, so payType
			// stays null there and readCoinCount and award become null.
			Map<String, Object> payType = null;
			if (pay.getOperateType() == 3) {
				BigDecimal orderPrice = new BigDecimal(0);
				// The price is the sum of all recharge lines, e.g. lines of 10 and 20.5 give 30.5.
				for (UnionReadRecharge unionReadRecharge : pay.getUnionReadRechargeList()) {
					orderPrice = orderPrice.add(unionReadRecharge.getOrderPrice());
				}
				pay.setOrderPrice(orderPrice);
			} else if (pay.getOperateType() == 4) {
				pay.setOrderPrice(orderService.findOrderPrice(pay.getClubOrderNo(), currentUser.getId()));
			} else if (pay.getOperateType() == 5) {
				pay.setOrderPrice(merchantService.findPackagePrice(pay.getMerchantId(), currentUser.getPhone()));
			} else if ((payType = payService.findPayType(pay.getPayTypeId())) != null) {
				pay.setOrderPrice((BigDecimal) payType.get("orderPrice"));
			}
			// 阅读币和奖励只按所选的充值类型给
			pay.setReadCoinCount(payType == null ? null : (Integer) payType.get("readCoinCount"));
			pay.setAward(payType == null ? null : (Integer) payType.get("award"));
			// Price is null when the order, package or pay type lookup returned null.
			if (pay.getOrderPrice() == null) {
				result.setError(999);
				return result;
			}
			// scanPay returns null after any internal exception, including a failed gateway post.
			String jsonMessage = scanPay(pay);
			log.info("message = {}", jsonMessage);
			if (jsonMessage == null) {
				result.setError(999);
				return result;
			}
			// The gateway's JSON reply is passed back to the client unchanged as a map.
			Map<String,Object> messageMap = (Map<String,Object>) JSONUtils.deserializeObject(jsonMessage, Map.class);
			result.setData(messageMap);
		} catch (Exception e) {
			log.error("pay occur exception:" + e);
			result.setError(999);
		}
		log.info("end execute pay");
		return result;
	}
	
	/**
	 * Saves the local order with status 0, reusing orderNo and orderTime from the sent parameters
	 * so the record matches the callback's orderNo.
	 */
	private void addPay(Map<String, String> paramMap, Pay pay) {
		DPay dpay = new DPay();
		dpay.setOrderNumber(paramMap.get("orderNo"));
		dpay.setUser(pay.getUsername());
		dpay.setOrderPrice(pay.getOrderPrice());
		dpay.setStatus(0);
		dpay.setCreateTime(CommonUtil.stringToDateFormat(paramMap.get("orderTime"), "yyyyMMddHHmmss"));
		dpay.setPartner(pay.getPartnerId());
		dpay.setPayTypeId(pay.getPayTypeId());
		dpay.setVouchers(pay.getVouchers());
		dpay.setAward(pay.getAward());
		payService.addDPay(dpay);
	}
	
	/**
	 * Builds the detail from callback parameters. A missing or non-numeric orderPrice, field1 or
	 * field2 throws, which callback catches and turns into a rollback. The award is read back from
	 * the JSON in field3, not from a plain field.
	 */
	private DPayDetail createDpayDetail(Map<String, String> paramMap, int operateType) {
		DPayDetail detail = new DPayDetail();
		detail.setOrderNumber(paramMap.get("orderNo"));
		detail.setTrxNo(paramMap.get("trxNo"));
		detail.setTradeStatus(paramMap.get("tradeStatus"));
		detail.setProductName(paramMap.get("productName"));
		detail.setPayWayCode(paramMap.get("payWayCode"));
		detail.setOrderTime(CommonUtil.stringToDateFormat(paramMap.get("orderTime"), "yyyyMMddHHmmss"));
		detail.setPayKey(paramMap.get("payKey"));
		detail.setOrderPrice(new BigDecimal(paramMap.get("orderPrice")));
		detail.setReadCoinCount(Integer.parseInt(paramMap.get("field1")));
		detail.setVouchers(new BigDecimal(paramMap.get("field2")));
		
		Map<String,Object> fieldMap = JSON.parseObject(paramMap.get("field3"), Map.class);
		detail.setAward(fieldMap.get("award") == null ? null : Integer.valueOf(fieldMap.get("award").toString()));
		detail.setOperateType(operateType);
		return detail;
	}
	
	/**
	 * Returns the gateway's raw reply, or null if anything throws. The DPay is saved only after
	 * the post returns.
	 */
	private String scanPay(Pay pay) {
		try {
			// Config row 0 is for ALIPAY in any letter case, and row 1 for every other pay way. A
			// null payWayCode throws and yields null.
			PayConfig payConfig = payService.findPayConfig((pay.getPayWayCode().equalsIgnoreCase("ALIPAY") ? 0:1), pay.getBusinessTypeId());
			Map<String, String> paramMap = new HashMap<String, String>();
			
			// URL-decoding leaves a plain decimal such as 30.50 unchanged.
			String orderPrice = getString_UrlDecode_UTF8(pay.getOrderPrice().toString());
			paramMap.put("orderPrice", orderPrice);
			
			String payWayCode = getString_UrlDecode_UTF8(pay.getPayWayCode());
			paramMap.put("payWayCode", payWayCode);
			
			// Order number is the username, a dot and the current epoch milliseconds, e.g. user u1
			// at 1000 ms gives u1.1000.
			String orderNo = pay.getUsername() + "." + String.valueOf(System.currentTimeMillis());
			paramMap.put("orderNo", orderNo);
			
			Date orderDate=new Date();
			String orderDateStr=new SimpleDateFormat("yyyyMMdd").format(orderDate);
			paramMap.put("orderDate", orderDateStr);
			
			Date orderTime=new Date();
			String orderTimeStr=new SimpleDateFormat("yyyyMMddHHmmss").format(orderTime);
			paramMap.put("orderTime", orderTimeStr);
			
			paramMap.put("payKey", payConfig.getPayKey());
			
			String productName = payConfig.getProductName();
			paramMap.put("productName", productName);
			
			String orderIp = PayConfigUtil.readConfig("orderIp");
			paramMap.put("orderIp", orderIp);
			
			String orderPeriodStr = PayConfigUtil.readConfig("orderPeriod");
			paramMap.put("orderPeriod", orderPeriodStr);
			
			String returnUrl = PayConfigUtil.readConfig("returnUrl");
			paramMap.put("returnUrl", returnUrl);
			
			String notifyUrl = PayConfigUtil.readConfig("notifyUrl");
			paramMap.put("notifyUrl", notifyUrl);
			
			// Sends the decoded literal word remark, not a value taken from the order.
			String remark = getString_UrlDecode_UTF8("remark");
			paramMap.put("remark", remark);
			
			// Defaults to 1 when no pay type supplied a coin count.
			Integer readCoinCount = pay.getReadCoinCount();
			if(null == readCoinCount){
				readCoinCount = 1;
			}
			String field1 = String.valueOf(readCoinCount);
			paramMap.put("field1", field1);
			
			// Missing vouchers are sent as 0, so field2 always parses as a BigDecimal in the
			// callback.
			BigDecimal vouchers = pay.getVouchers();
			if(vouchers == null){
				vouchers = new BigDecimal(0);
			}
			String field2 = vouchers.toString();
			paramMap.put("field2", field2);
			
			// Overwritten at the later field3 put by the JSON context, so only that JSON is signed
			// and sent.
			paramMap.put("field3", String.valueOf(pay.getAward()));
			
			// field4 is sent only for a nonzero club id. Its presence is what triggers club
			// accounting in the callback.
			if(pay.getClubId() != null && pay.getClubId() != 0) {
				paramMap.put("field4", String.valueOf(pay.getClubId()));
			}
			
			// field5 carries the user id that the callback uses for club accounting and for the
			// payer of recharges.
			paramMap.put("field5", String.valueOf(pay.getUserId()));
			
			Map<String,Object> pmap = new HashMap<String,Object>();
			pmap.put("businessTypeId", pay.getBusinessTypeId());
			pmap.put("operateType", pay.getOperateType());
			pmap.put("userId", pay.getUserId());
			pmap.put("award", pay.getAward());
			pmap.put("unionReadRechargeList", pay.getUnionReadRechargeList());
			pmap.put("clubOrderNo", pay.getClubOrderNo());
			pmap.put("merchantId", pay.getMerchantId());
			
			// For operateType 1 the first friend record's user id becomes the inviter, which the
			// callback copies into the UserTask.
			if (pay.getOperateType().intValue() == 1) {
				List<Friend> friends = unionClubMemberService.findFriendListByFriend(pay.getUserId());
				if (CollectionUtils.isNotEmpty(friends)) {
					pmap.put("inviteUserId", friends.get(0).getUserId());
				}
			}
			
			paramMap.put("field3", JSON.toJSONString(pmap));
			
			// Signed after every field is final. A parameter added after this line would not be
			// covered by the signature.
			String sign = MerchantApiUtil.getSign(paramMap, payConfig.getPaySecret());
			paramMap.put("sign", sign);
			
			log.info("scan pay paramMap:{}", JSON.toJSONString(paramMap));
			String message = HttpUtils.post("http://gateway.pay.example/web-gateway/appPay/jsonPay", paramMap);
			
			addPay(paramMap, pay);
			
			return message;
		} catch (Exception e) {
			log.error("scanPay occur exception:" + e);
		}
		return null;
	}
	
	/**
	 * Returns null only on UnsupportedEncodingException. A '+' in the input decodes to a space.
	 */
	public String getString_UrlDecode_UTF8(String key){
		try {
			return  URLDecoder.decode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	@RequestMapping(value={"/pay/callback"}, method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	@Transactional
	public JsonResult callback(HttpServletRequest request) {
		JsonResult result = new JsonResult();
		log.info("before execute callback");
		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			StringBuffer sbuffer = new StringBuffer();
			// getParameter yields the first value of each parameter, so repeated names keep only
			// their first value.
			Enumeration<String> p=request.getParameterNames();
			while(p.hasMoreElements()){
				String pe= p.nextElement();
				String peValue=request.getParameter(pe);
				paramMap.put(pe, peValue);
				sbuffer.append(pe+"="+peValue+"; ");
			}
			
			log.info("pay callback params = " + sbuffer.toString());
			
			String orderNumber = paramMap.get("orderNo");
			
			// The signature is checked before any database read or write.
			if (!verifySign(paramMap)) {
				log.error("pay callback sign mismatch, orderNo = " + orderNumber);
				return result;
			}
          
			// Repeated notifications for the same order number stop here once a detail exists.
			if(payService.findDetail(orderNumber) != null) {
				return result;
			}
			
			Map<String,Object> fieldMap = JSON.parseObject(paramMap.get("field3"), Map.class);
			int operateType = Integer.valueOf(fieldMap.get("operateType").toString());
			
			DPayDetail detail = createDpayDetail(paramMap, operateType);
			// The detail is stored even for failed trades, so a later notice for that order is
			// dropped by the duplicate check.
			payService.addDetail(detail);
			if (!"SUCCESS".equalsIgnoreCase(detail.getTradeStatus())) {
				return result;
			}
			
			if(StringUtils.isNotBlank(paramMap.get("field4"))){
				Long clubId = Long.valueOf(paramMap.get("field4"));
				Long userId = Long.valueOf(paramMap.get("field5"));
				BigDecimal orderPrice = new BigDecimal(paramMap.get("orderPrice"));
				UnionClubUser unionClubUser = unionClubService.findUnionClubUser(clubId, userId);
				// For a new club user the rank comes from this payment alone, e.g. 600 gives rank
				// 2.
				int rank = getRank(orderPrice);
				if(unionClubUser == null) {
					unionClubUser = new UnionClubUser();
					unionClubUser.setClubId(clubId);
					unionClubUser.setUserId(userId);
					unionClubUser.setCreateTime(new Date());
					unionClubUser.setRank(rank);
					unionClubUser.setIncome(new BigDecimal(0));
					unionClubUser.setConsumeAmount(orderPrice);
					unionClubService.addUnionClubUser(unionClubUser);
				}else{
					// The row is updated with the added amount, then read back to get the stored
					// total consumeAmount, which sets the new rank.
					unionClubUser.setConsumeAddAmount(orderPrice);
					unionClubService.updateUnionClubUser(unionClubUser);
					unionClubUser = unionClubService.findUnionClubUser(clubId, userId);
					rank = getRank(unionClubUser.getConsumeAmount());
					unionClubUser.setRank(rank);
					unionClubService.updateUnionClubUser(unionClubUser);
				}
				
				UnionClubPayDetail payDetail = new UnionClubPayDetail();
				payDetail.setClubId(clubId);
				payDetail.setUserId(userId);
				payDetail.setCreateTime(new Date());
				payDetail.setAmount(orderPrice);
				User user = userService.queryUser(userId);
				if (user != null) {
					payDetail.setNickname(user.getNickname());
				}
				unionClubService.addPayDetail(payDetail, rank);
			}
			
			// userId here comes from the field3 JSON, and the club block uses field5. scanPay
			// fills both from the same pay.getUserId().
			int businessTypeId = Integer.valueOf(fieldMap.get("businessTypeId").toString());
			Long userId = Long.valueOf(fieldMap.get("userId").toString());
			if (businessTypeId == 1 && operateType == 1) {
				UserTask userTask = new UserTask();
				userTask.setTaskId(1L);
				userTask.setCreateTime(new Date());
				userTask.setUserId(userId);
				userTask.setMemberId(2L);
				if (fieldMap.containsKey("inviteUserId")) {
					userTask.setInviteUserId(Long.valueOf(fieldMap.get("inviteUserId").toString()));
				}
				unionClubMemberService.saveUserTask(userTask);
			}
			
			// Company purchase: the user is flagged as a company. A new card gets an 11-digit
			// random number and expires one year from now. An existing card is extended by one
			// year from its current expiry.
			if (operateType == 2) {
				User updatedUser = new User();
				updatedUser.setId(userId);
				updatedUser.setIsCompany(true);
				userService.updateUser(updatedUser);
				
				CompanyCard card = userService.findCompanyCard(userId);
				if (card == null) {
					card = new CompanyCard();
					card.setUserId(userId);
					card.setCard(RandomUtil.createRandomNumber(11));
					card.setExpireDate(DateUtil.getAddYearBy(new Date(), 1));
					card.setStatus(0);
					userService.addCompanyCard(card);
				} else {
					card.setExpireDate(DateUtil.getAddYearBy(card.getExpireDate(), 1));
					card.setStatus(0);
					userService.updateCompanyCard(card);
				}
			}
			
			if (operateType == 3) {
				// An empty recharge list ends processing here with a success result.
				List<UnionReadRecharge> unionReadRechargeList = JSON.parseArray(fieldMap.get("unionReadRechargeList").toString(), UnionReadRecharge.class);
				if (CollectionUtils.isEmpty(unionReadRechargeList)) {
					return result;
				}
				
				List<BookMemberCard> bookMemberCardList = new ArrayList<BookMemberCard>();
				for (UnionReadRecharge unionReadRecharge : unionReadRechargeList) {
					// userId stays 0 when no user matches. A username match also swaps in the
					// profile phone. A mobile match runs afterwards and overrides the userId.
					BookMemberCard card = new BookMemberCard();
					card.setUserId(0L);
					card.setUsername(unionReadRecharge.getUsername());
					card.setMobile(unionReadRecharge.getMobile());
					card.setAmount(unionReadRecharge.getOrderPrice());
					if (StringUtils.isNotBlank(unionReadRecharge.getUsername())) {
						User user = userService.queryUser(unionReadRecharge.getUsername());
						if (user != null) {
							if (StringUtils.isNotBlank(user.getPhone())) {
								card.setMobile(user.getPhone());
							}
							card.setUserId(user.getId());
						}
					}
					if (StringUtils.isNotBlank(unionReadRecharge.getMobile())) {
						User user = userService.queryUserByThree(unionReadRecharge.getMobile());
						if (user != null) {
							card.setUserId(user.getId());
						}
					}
					bookMemberCardList.add(card);
				}
				// The payer's phone, or an empty string when the field5 user is not found, is
				// passed to the recharge.
				User user = userService.queryUser(Long.valueOf(paramMap.get("field5")));
				bookMemberCardService.recharge((user == null ? "" : user.getPhone()), bookMemberCardList);
			}
			
			if (operateType == 4) {
				if ("SUCCESS".equalsIgnoreCase(detail.getTradeStatus())) {
					String clubOrderNo = fieldMap.get("clubOrderNo").toString();
					orderService.notice(clubOrderNo);
				}
			}
			
			if (operateType == 5) {
				if ("SUCCESS".equalsIgnoreCase(detail.getTradeStatus())) {
					Long merchantId = Long.valueOf(fieldMap.get("merchantId").toString());
					merchantService.notice(merchantId);
				}
			}
		} catch (Exception e) {
			log.error("callback occur exception:" + e);
			// Marking rollback-only instead of rethrowing discards the transaction while still
			// returning error 999 to the caller.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			result.setError(999);
		}
		log.info("end execute callback");
		return result;
	}
	
	/**
	 * Returns false if sign, field3 or payWayCode is missing, if field3 has no businessTypeId, or
	 * if no secret is configured. Malformed JSON in field3 throws instead.
	 */
	private boolean verifySign(Map<String, String> paramMap) {
		String sign = paramMap.get("sign");
		String field3 = paramMap.get("field3");
		String payWayCode = paramMap.get("payWayCode");
		if (StringUtils.isBlank(sign) || StringUtils.isBlank(field3) || payWayCode == null) {
			return false;
		}
		Map<String,Object> fieldMap = JSON.parseObject(field3, Map.class);
		if (fieldMap == null || fieldMap.get("businessTypeId") == null) {
			return false;
		}
		int businessTypeId = Integer.parseInt(fieldMap.get("businessTypeId").toString());
		PayConfig payConfig = payService.findPayConfig((payWayCode.equalsIgnoreCase("ALIPAY") ? 0:1), businessTypeId);
		if (payConfig == null || payConfig.getPaySecret() == null) {
			return false;
		}
		// The signature is recomputed over every received parameter except sign, using a copy so
		// paramMap keeps its sign entry.
		Map<String, String> signMap = new HashMap<String, String>(paramMap);
		signMap.remove("sign");
		String expected = MerchantApiUtil.getSign(signMap, payConfig.getPaySecret());
		// MessageDigest.isEqual compares the whole byte arrays, with timing that does not depend
		// on where they first differ.
		return expected != null && MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Rank thresholds keyed by rank. TreeMap iterates keys in ascending order, which getRank
	 * relies on.
	 */
	private static Map<Integer, Integer> ruleMap = new TreeMap<Integer, Integer>();
	static {
		ruleMap.put(1, 0);
		ruleMap.put(2, 500);
		ruleMap.put(3, 1000);
		ruleMap.put(4, 1500);
		ruleMap.put(5, 2000);
		ruleMap.put(6, 2500);
	}
	
	/**
	 * Keeps the highest rank whose threshold is at or below the amount, e.g. 1200 passes
	 * thresholds 0, 500 and 1000, giving 3. A negative amount keeps the default 1, and null
	 * throws.
	 */
	private int getRank(BigDecimal consumeAmount) {
		int rank = 1;
		for (Map.Entry<Integer, Integer> entry : ruleMap.entrySet()) {
			if (new BigDecimal(entry.getValue()).compareTo(consumeAmount) <= 0) {
				rank = entry.getKey();
			}
		}
		return rank;
	}
	
}
