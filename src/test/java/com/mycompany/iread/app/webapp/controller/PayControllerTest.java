/*
 * Exercises the payment endpoints: listing pay types, creating orders through /pay, and the signed
 * /pay/callback notice that settles an order according to its operateType. notice builds the form
 * fields of a gateway notice, with the business data as JSON in field3. callback signs that notice
 * with the secret stored in pay_config, posts it, and checks that exactly one d_pay_detail row
 * exists for the order number. Order numbers carry System.nanoTime so that rows from other tests
 * are not counted. A stub gateway is started once for the class and set as the JVM HTTP proxy
 * before any test runs.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.jayway.jsonpath.JsonPath;
import com.mycompany.WebTestBase;
import com.mycompany.iread.app.webapp.MerchantApiUtil;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.service.PayService;
import com.mycompany.iread.service.UserService;
import com.mycompany.stubs.PayGatewayStub;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class PayControllerTest extends WebTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private UserService userService;
	@Autowired
	private PayService payService;

	/**
	 * Plain-HTTP requests that honour the JVM proxy properties go to the stub, on the port its
	 * start call returns, so no outside gateway is reached.
	 */
	@BeforeClass
	public static void startGateway() throws Exception {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(PayGatewayStub.start(0)));
	}

	@Test
	public void payTypes() throws Exception {
		// Partner 1 has three pay types, and the first is worth 10 read coins.
		mvc.perform(get("/pay/type").param("partnerId", "1")).andExpect(jsonPath("$.data.length()").value(3))
				.andExpect(jsonPath("$.data[0].readCoinCount").value(10));
	}

	@Test
	public void payPostsOrderAndSuccessNoticeBuysReadCoins() throws Exception {
		// Without a session, /pay answers error 999.
		mvc.perform(get("/pay").param("payWayCode", "ALIPAY").param("orderPrice", "6")).andExpect(jsonPath("$.error").value(999));
		MockHttpSession session = login();
		User user = user(session);
		// The request's orderPrice of 0.01 is not what comes back: with payTypeId 2 and 6000 read
		// coins the reply carries 6.00, and the order number starts with the username and a dot.
		String body = mvc.perform(get("/pay").session(session).param("payWayCode", "ALIPAY").param("orderPrice", "0.01")
				.param("businessTypeId", "1").param("operateType", "0").param("readCoinCount", "6000").param("award", "500")
				.param("partnerId", "1").param("payTypeId", "2")).andExpect(jsonPath("$.data.tradeStatus").value("WAITING_PAYMENT"))
				.andExpect(jsonPath("$.data.orderPrice").value("6.00"))
				.andExpect(jsonPath("$.data.orderNo", startsWith(user.getUsername() + "."))).andReturn().getResponse().getContentAsString();
		String orderNo = JsonPath.read(body, "$.data.orderNo");
		// The stored award is 5 though the request sent 500, and the row stays at status 0 until a
		// notice arrives.
		assertEquals(1, (int) jdbcTemplate.queryForObject("select count(*) from d_pay p where p.order_number = ? and p.user = ? and p.status = 0 and p.award = 5",
				Integer.class, orderNo, user.getUsername()));
		Map<String, String> notice = notice(orderNo, user.getId(), 0, "6.00");
		// field1 carries the coin count credited, 60 here rather than the order's 6000, and the
		// balance must equal it.
		notice.put("field1", "60");
		callback(notice);
		assertEquals(60, userService.getReadCoinCount(user.getUsername()));
	}

	@Test
	public void payTakesPriceOfOwnOrder() throws Exception {
		MockHttpSession session = login();
		String orderNo = "p" + System.nanoTime();
		// The row is inserted with price 0.01 and qty 2, yet /pay must answer 78.00, a value that
		// differs from both the request price and this column.
		jdbcTemplate.update("insert into club_order (order_no, user_id, goods_id, qty, price, status) values (?, ?, 2, 2, 0.01, 0)", orderNo, user(session).getId());
		MockHttpServletRequestBuilder pay = get("/pay").param("payWayCode", "ALIPAY").param("orderPrice", "0.01").param("businessTypeId", "1")
				.param("operateType", "4").param("clubOrderNo", orderNo);
		// Another user's session gets error 999 for this order; the builder is reused, and each
		// session() call replaces the session on it.
		mvc.perform(pay.session(login())).andExpect(jsonPath("$.error").value(999));
		mvc.perform(pay.session(session)).andExpect(jsonPath("$.data.orderPrice").value("78.00"));
	}

	@Test
	public void noticeWithWrongSignChangesNothing() throws Exception {
		Map<String, String> notice = notice("bad." + System.nanoTime(), 1L, 0, "1.00");
		// A sign of 0 cannot match; the response is not checked, only that no detail row was
		// written.
		notice.put("sign", "0");
		mvc.perform(build(notice));
		assertEquals(0, (int) jdbcTemplate.queryForObject("select count(*) from d_pay_detail where order_number = ?", Integer.class, notice.get("orderNo")));
	}

	@Test
	public void companyNoticeOnceAddsCardThenExtendsIt() throws Exception {
		Long userId = user(login()).getId();
		Map<String, String> notice = notice("c." + System.nanoTime(), userId, 2, "1.00");
		// Sending the same notice twice must still leave one detail row, which callback asserts,
		// and queryForObject below fails if there is more than one card row.
		callback(notice);
		callback(notice);
		String expire = "select year(expire_date) from company_card where user_id = ?";
		int year = jdbcTemplate.queryForObject(expire, Integer.class, userId);
		// The first company payment sets expiry to the next calendar year and marks the user as a
		// company user.
		assertEquals(java.time.Year.now().getValue() + 1, year);
		assertEquals(true, userService.queryUser(userId).getIsCompany());
		// A new order number extends the same card by one more year.
		callback(notice("c." + System.nanoTime(), userId, 2, "1.00"));
		assertEquals(year + 1, (int) jdbcTemplate.queryForObject(expire, Integer.class, userId));
	}

	@Test
	public void clubNoticeAddsMemberWithRankOfAmountThenAddsConsumeAmount() throws Exception {
		MockHttpSession session = login();
		Long userId = user(session).getId();
		// rank and consume_amount are joined into one string so that one query checks both.
		String member = "select rank || ' ' || consume_amount from union_club_user where club_id = 10 and user_id = ?";
		callback(clubNotice(userId, "1000.00"));
		// 1000.00 gives rank 3; adding 499.00 keeps rank 3 and sums to 1499.00, with one pay
		// detail row per notice.
		assertEquals("3 1000.00", jdbcTemplate.queryForObject(member, String.class, userId));
		callback(clubNotice(userId, "499.00"));
		assertEquals("3 1499.00", jdbcTemplate.queryForObject(member, String.class, userId));
		assertEquals(2, (int) jdbcTemplate.queryForObject("select count(*) from union_club_pay_detail where user_id = ?", Integer.class, userId));
		// A further 3000.00 brings the total to 4499.0 with rank 6 and discount 9.4, and the club
		// detail reports no next-rank amount.
		callback(clubNotice(userId, "3000.00"));
		mvc.perform(get("/club/detail").session(session).param("clubId", "10")).andExpect(jsonPath("$.data.rank").value(6))
				.andExpect(jsonPath("$.data.discount").value("9.4")).andExpect(jsonPath("$.data.consumeAmount").value(4499.0))
				.andExpect(jsonPath("$.data.nextRankAmount").doesNotExist());
	}

	@Test
	public void noticesByOperateType() throws Exception {
		User user = user(login());
		Map<String, String> failed = notice("f." + System.nanoTime(), user.getId(), 1, "1.00");
		// A FAILED notice must still be answered with error 0 and recorded once, as callback
		// checks.
		failed.put("tradeStatus", "FAILED");
		callback(failed);
		// operateType 1 with inviteUserId 7 must store 7 as the inviter on task 1.
		callback(notice("t." + System.nanoTime(), user.getId(), 1, "1.00", "inviteUserId", 7));
		assertEquals(7, (int) jdbcTemplate.queryForObject("select invite_user_id from user_task where user_id = ? and task_id = 1",
				Integer.class, user.getId()));

		// operateType 3 lists recharges per user, and the user's card row gets their phone and an
		// amount of 2.00.
		callback(notice("r." + System.nanoTime(), user.getId(), 3, "2.00", "unionReadRechargeList",
				"[{\"username\":\"" + user.getUsername() + "\",\"orderPrice\":2}]"));
		assertEquals(user.getPhone() + " 2.00", jdbcTemplate.queryForObject("select mobile || ' ' || amount from book_member_card where user_id = ?",
				String.class, user.getId()));

		String orderNo = "o" + System.nanoTime();
		jdbcTemplate.update("insert into club_order (order_no, user_id, status) values (?, ?, 0)", orderNo, user.getId());
		// operateType 4 marks the named club order paid by setting status 1.
		callback(notice("o." + System.nanoTime(), user.getId(), 4, "1.00", "clubOrderNo", orderNo));
		assertEquals(1, (int) jdbcTemplate.queryForObject("select status from club_order where order_no = ?", Integer.class, orderNo));
		Map<String, String> noOrder = notice("x." + System.nanoTime(), user.getId(), 4, "1.00");
		// This notice is signed with a literal secret instead of the pay_config value and has no
		// clubOrderNo in field3; it must fail with 999 and record no detail.
		noOrder.put("sign", MerchantApiUtil.getSign(noOrder, "alipay-secret-1"));
		mvc.perform(build(noOrder)).andExpect(jsonPath("$.error").value(999));
		assertEquals(null, payService.findDetail(noOrder.get("orderNo")));

		// The order number doubles as a unique merchant name so that the new row can be found by
		// name.
		jdbcTemplate.update("insert into merchant (name, mobile, status) values (?, ?, 0)", orderNo, user.getPhone());
		Long merchantId = jdbcTemplate.queryForObject("select id from merchant where name = ?", Long.class, orderNo);
		// operateType 5 sets the merchant's status to 1.
		callback(notice("m." + System.nanoTime(), user.getId(), 5, "1.00", "merchantId", merchantId));
		assertEquals(1, (int) jdbcTemplate.queryForObject("select status from merchant where id = ?", Integer.class, merchantId));
	}

	/**
	 * Pairs in extra are read as key then value, and an odd count throws
	 * ArrayIndexOutOfBoundsException. The three fixed keys are put after the extras, so an extra
	 * cannot override them. For operateType 1 with extra ("inviteUserId", 7), field3 holds those
	 * four entries as JSON, and field5 repeats the user id as text.
	 */
	private Map<String, String> notice(String orderNo, Long userId, int operateType, String orderPrice, Object... extra) {
		Map<String, Object> fields = new HashMap<String, Object>();
		for (int i = 0; i < extra.length; i += 2) {
			fields.put((String) extra[i], extra[i + 1]);
		}
		fields.put("businessTypeId", 1);
		fields.put("operateType", operateType);
		fields.put("userId", userId);
		Map<String, String> notice = new HashMap<String, String>();
		notice.put("orderNo", orderNo);
		notice.put("tradeStatus", "SUCCESS");
		notice.put("payWayCode", "ALIPAY");
		notice.put("orderTime", "20240101120000");
		notice.put("orderPrice", orderPrice);
		notice.put("field1", "0");
		notice.put("field2", "0");
		notice.put("field3", JSON.toJSONString(fields));
		notice.put("field5", String.valueOf(userId));
		return notice;
	}

	private Map<String, String> clubNotice(Long userId, String orderPrice) {
		// field4 of 10 names club 10, which the membership query in the club test reads.
		Map<String, String> notice = notice("k." + System.nanoTime(), userId, 0, orderPrice);
		notice.put("field4", "10");
		return notice;
	}

	/**
	 * The old sign is removed first so the new signature is not computed over it, which lets the
	 * same notice be sent again, as the company test does.
	 */
	private void callback(Map<String, String> notice) throws Exception {
		String secret = jdbcTemplate.queryForObject("select pay_secret from pay_config where pay_way = 0 and business_type_id = 1", String.class);
		notice.remove("sign");
		notice.put("sign", MerchantApiUtil.getSign(notice, secret));
		mvc.perform(build(notice)).andExpect(jsonPath("$.error").value(0));
		assertEquals(1, (int) jdbcTemplate.queryForObject("select count(*) from d_pay_detail where order_number = ?",
				Integer.class, notice.get("orderNo")));
	}

	/**
	 * Every entry, sign included, becomes a POST form parameter.
	 */
	private MockHttpServletRequestBuilder build(Map<String, String> notice) {
		MockHttpServletRequestBuilder request = post("/pay/callback");
		notice.forEach(request::param);
		return request;
	}
}
