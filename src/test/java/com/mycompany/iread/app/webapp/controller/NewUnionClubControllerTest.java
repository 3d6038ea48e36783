/*
 * Drives the car-club, coupon, equipment and meeting endpoints through MockMvc as logged-in users,
 * using the GET helpers inherited from ShopControllerTestBase. The ok helper also asserts error 0,
 * while call is used where a refusal is expected. Tests read values from one reply and feed them
 * into later requests, so the calls in each test must run in their written order. Where no
 * endpoint reaches a needed state, such as a paid order or an expired coupon, the tests write it
 * into the tables with JdbcTemplate. They rely on fixed ids such as clubs 10, 12 and 16 already
 * being present.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.hamcrest.CoreMatchers.everyItem;
import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.mycompany.club.entity.BookMemberCard;
import com.mycompany.club.service.BookMemberCardService;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

public class NewUnionClubControllerTest extends ShopControllerTestBase {

	/**
	 * Creates a card directly in bookCardOfRecharge, without going through an endpoint.
	 */
	@Autowired
	private BookMemberCardService bookMemberCardService;

	/**
	 * Sets order status and coupon expiry directly, states that none of the called endpoints
	 * reach.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	public void welfareAddMarksClubInList() throws Exception {
		MockHttpSession s = login();
		// A JsonPath filter yields a list even for one match, so hasItem is used instead of value,
		// and club 12 must start without welfare.
		ok(s, "/newunionclub/list").andExpect(jsonPath("$.data[?(@.id == 12)].addWelfare", hasItem(false)));
		ok(s, "/newunionclub/welfare/add", "clubId", "12");
		// After adding, the same club reads addWelfare true with a score of 0.
		ok(s, "/newunionclub/list").andExpect(jsonPath("$.data[?(@.id == 12)].addWelfare", hasItem(true)))
				.andExpect(jsonPath("$.data[?(@.id == 12)].score", hasItem(0)));
	}

	@Test
	public void clubPages() throws Exception {
		MockHttpSession s = login();
		// Without clubId the detail call returns club 10, so these values pin that club's contact
		// and location data.
		ok(s, "/newunionclub/detail").andExpect(jsonPath("$.data.id").value(10)).andExpect(jsonPath("$.data.supportPhone").value("400-800-0010"))
				.andExpect(jsonPath("$.data.address").value("深圳市南山区科技园1号")).andExpect(jsonPath("$.data.latitude").value(22.5401))
				.andExpect(jsonPath("$.data.longitude").value(113.9345));
		ok(s, "/newunionclub/medias").andExpect(jsonPath("$.data.totalCount").value(2));
		// With clubId 12 every media title must match, so media of other clubs must not appear in
		// the filtered list.
		ok(s, "/newunionclub/medias", "clubId", "12").andExpect(jsonPath("$.data.medias[*].title", everyItem(is("自驾路线分享"))));
		ok(s, "/newunionclub/banner", "clubId", "10").andExpect(jsonPath("$.data[*].clubId", everyItem(is(10))));
		ok(s, "/newunionclub/packages").andExpect(jsonPath("$.data[0].name").isString());
		ok(s, "/newunionclub/study/recommend").andExpect(jsonPath("$.data.userCount").isNumber());
		ok(s, "/newunionclub/service/area", "id", "1").andExpect(jsonPath("$.data.name").isString());
	}

	@Test
	public void goodsWithCustomerCountMonthSales() throws Exception {
		MockHttpSession s = login();
		ok(s, "/newunionclub/goodsType", "source", "2").andExpect(jsonPath("$.data[*].source", everyItem(is(2))));
		String[] filter = {"clubId", "10", "source", "1", "goodsTypeId", "1"};
		// The filter narrows the goods to club 10, source 1 and goods type 1, and the first row's
		// fields feed the order and the customer call below.
		ResultActions goods = ok(s, "/newunionclub/goods", filter).andExpect(jsonPath("$.data[0].customerUserIcon").isString());
		// The sales count is read before ordering so the check below is relative: if it was 5, an
		// order of qty 2 must make it 7.
		int qty = read(goods, "$.data[0].monthSaleQty");
		String orderNo = order(s, "[{\"goodsId\":" + read(goods, "$.data[0].id") + ",\"qty\":2}]");
		// Status 2 is written directly, and the order must then count toward the monthly sales.
		jdbcTemplate.update("update club_order set status = 2 where order_no = ?", orderNo);
		ok(s, "/newunionclub/goods", filter).andExpect(jsonPath("$.data[0].monthSaleQty").value(qty + 2));
		// The reply must carry a token but no appSecret field.
		ok(s, "/newunionclub/customer/call", "customerUserId", "" + read(goods, "$.data[0].customerUserId"))
				.andExpect(jsonPath("$.data.customerUserName").value("车友会客服")).andExpect(jsonPath("$.data.token").isString())
				.andExpect(jsonPath("$.data.appSecret").doesNotExist());
	}

	@Test
	public void goodsUpAddsThenTakesOff() throws Exception {
		MockHttpSession s = login();
		// Without id, goodsUp creates goods and returns the new id in data; with id, it updates
		// that row and echoes the same id.
		int id = read(ok(s, "/newunionclub/goodsUp", "clubId", "16", "name", "打蜡", "status", "1"), "$.data");
		ok(s, "/newunionclub/goodsUp", "id", "" + id, "status", "0").andExpect(jsonPath("$.data").value(id));
		// Club 16 lists the newly added goods first, now with status 0.
		ok(s, "/newunionclub/goods", "clubId", "16").andExpect(jsonPath("$.data[0].name").value("打蜡")).andExpect(jsonPath("$.data[0].status").value(0));
	}

	@Test
	public void bookCardOfRecharge() throws Exception {
		MockHttpSession s = login();
		BookMemberCard card = new BookMemberCard();
		card.setUserId(user(s).getId());
		// recharge gets an empty first argument and a card holding only the user id, and the
		// endpoint must then return that card for the session user.
		bookMemberCardService.recharge("", Collections.singletonList(card));
		ok(s, "/newunionclub/book/card").andExpect(jsonPath("$.data.userId").value(user(s).getId()));
	}

	@Test
	public void couponsListReceive() throws Exception {
		MockHttpSession s = login();
		ResultActions list = ok(s, "/coupons/list").andExpect(jsonPath("$.data[*].type", everyItem(is(0))));
		long expireTime = read(list, "$.data[0].expireTime");
		int period = read(list, "$.data[0].period");
		// expireTime must equal now plus period days within one minute; for a period of 7 that is
		// 7 × 86400000 = 604800000 ms ahead.
		assertTrue(Math.abs(expireTime - System.currentTimeMillis() - period * 86400000L) < 60000);
		int id = read(list, "$.data[0].id");
		// num 2 gives two user coupons, both tied to the listed coupon id.
		ok(s, "/coupons/receive", "couponsId", "" + id, "num", "2");
		ok(s, "/coupons/userCoupons").andExpect(jsonPath("$.data.length()").value(2)).andExpect(jsonPath("$.data[*].couponsId", everyItem(is(id))));
	}

	@Test
	public void equipBindGivesCarCouponOnce() throws Exception {
		MockHttpSession s = login();
		// The car coupon must be of type 1, and its id is kept to match what binding grants.
		int couponsId = read(ok(s, "/equip/car/coupons").andExpect(jsonPath("$.data.type").value(1)), "$.data.id");
		String code = "EQ" + System.nanoTime();
		ok(s, "/equip/bind", "equipCode", code);
		// Binding the same code twice must still grant only one coupon.
		ok(s, "/equip/bind", "equipCode", code);
		ok(s, "/equip/user/equips").andExpect(jsonPath("$.data[0].equipCode").value(code));
		ok(s, "/equip/user/coupons").andExpect(jsonPath("$.data.length()").value(1)).andExpect(jsonPath("$.data[0].couponsId").value(couponsId));
		// Setting expire_time to the epoch expires every coupon of the user, and the list must
		// then be empty.
		jdbcTemplate.update("update receive_coupons set expire_time = ? where user_id = ?", new Date(0), user(s).getId());
		ok(s, "/equip/user/coupons").andExpect(jsonPath("$.data.length()").value(0));
		// A fresh user binding an already used code gets the refusal message instead of error 0,
		// hence call rather than ok.
		call(login(), "/equip/bind", "equipCode", code).andExpect(jsonPath("$.message").value("激活失败，该会员礼包已被领取"));
	}

	@Test
	public void equipBindChecksCaptcha() throws Exception {
		MockHttpSession s = login();
		// A captcha of 000000 gives error 4, and 123456 passes, after which the phone is stored on
		// the user row.
		call(s, "/equip/bind", "equipCode", "EQ" + System.nanoTime(), "phone", "13700000000", "captcha", "000000").andExpect(jsonPath("$.error").value(4));
		ok(s, "/equip/bind", "equipCode", "EQ" + System.nanoTime(), "phone", "13700000000", "captcha", "123456");
		assertEquals("13700000000", jdbcTemplate.queryForObject("select phone from user where id = ?", String.class, user(s).getId()));
	}

	@Test
	public void meetingNoticeReachesEachReceiver() throws Exception {
		MockHttpSession a = login(), b = login(), c = login();
		// One sender notifies two receivers listed comma-separated, and each receiver must then
		// see the message in its own list.
		ok(a, "/metting/notice", "sendUserId", "" + user(a).getId(), "receiveUserIds", user(b).getId() + "," + user(c).getId(), "content", "会议10点");
		ok(b, "/club/message/find/list").andExpect(jsonPath("$.data[*].content", hasItem("会议10点")));
		ok(c, "/club/message/find/list").andExpect(jsonPath("$.data[0].sendUserId").value(user(a).getId()));
	}

}
