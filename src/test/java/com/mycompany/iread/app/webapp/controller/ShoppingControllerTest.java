/*
 * Walks the cart, order, payment, shipping and merchant flows. Payments are settled through
 * paidCallback, which signs a fixed success notice with the secret for pay way 0 and business type
 * 1 and posts it, so tests reach paid states without a gateway. Merchant tests use a second
 * logged-in session to act as the seller.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.hamcrest.CoreMatchers.everyItem;
import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.mycompany.iread.app.webapp.MerchantApiUtil;
import com.mycompany.iread.service.PayService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

public class ShoppingControllerTest extends ShopControllerTestBase {

	@Autowired
	private PayService payService;

	/**
	 * The sign pair sits last with a null value, and the loop stops before it, so only the other
	 * fields are signed. The signature then fills that slot and all pairs are sent. The reply is
	 * not checked, so a failed callback shows up only in later assertions.
	 */
	private void paidCallback(String payOrderNo, String fields) throws Exception {
		String[] kv = {"orderNo", payOrderNo, "payWayCode", "ALIPAY", "tradeStatus", "SUCCESS", "orderPrice", "1", "orderTime", "20240101120000",
				"field1", "1", "field2", "0", "field3", "{\"businessTypeId\":1,\"userId\":1,\"award\":0," + fields + "}", "sign", null};
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i < kv.length - 2; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		kv[kv.length - 1] = MerchantApiUtil.getSign(p, payService.findPayConfig(0, 1).getPaySecret());
		call(new MockHttpSession(), "/pay/callback", kv);
	}

	@Test
	public void cartAddUpdateClear() throws Exception {
		MockHttpSession s = login();
		ok(s, "/shopping/cart/add", "goodsId", "1", "qty", "1");
		ok(s, "/shopping/cart/add", "goodsId", "2", "qty", "1");
		// Two adds give two rows, and data[0] is taken as the row to update and clear.
		int id = read(ok(s, "/shopping/cart/list").andExpect(jsonPath("$.data.length()").value(2)), "$.data[0].id");
		ok(s, "/shopping/cart/update", "id", "" + id, "qty", "3");
		ok(s, "/shopping/cart/list").andExpect(jsonPath("$.data[0].qty").value(3));
		ok(s, "/shopping/cart/clear", "id", "" + id);
		// After that row is cleared only goods 1 remains, so data[0] was the goods 2 row.
		ok(s, "/shopping/cart/list").andExpect(jsonPath("$.data[*].goodsId", everyItem(is(1))));
		// clear without an id empties the cart.
		ok(s, "/shopping/cart/clear");
		ok(s, "/shopping/cart/list").andExpect(jsonPath("$.data.length()").value(0));
	}

	@Test
	public void orderCreatePayShip() throws Exception {
		MockHttpSession s = login(), m = login();
		int mid = read(ok(m, "/merchant/settleIn", "mobile", user(m).getPhone()), "$.data");
		// replace appends merchantId to each item object, so both items go to the same merchant
		// under one order number.
		String orderNo = order(s, "[{\"goodsId\":1,\"qty\":1,\"address\":\"A\"},{\"goodsId\":2,\"qty\":1,\"address\":\"B\"}]".replace("}", ",\"merchantId\":" + mid + "}"));
		ok(s, "/shopping/order/new").andExpect(jsonPath("$.data[*].orderNo", everyItem(is(orderNo)))).andExpect(jsonPath("$.data[*].status", everyItem(is(0))));
		// The order address reads B, the second item's address.
		ok(s, "/shopping/order/address").andExpect(jsonPath("$.data.address").value("B"));
		ok(s, "/shopping/user/orderList").andExpect(jsonPath("$.data[1].goodsName").value("机油更换套餐"));
		// The pay order number differs from the shop order; operateType 4 with clubOrderNo moves
		// all its items to status 1.
		paidCallback("P" + orderNo, "\"operateType\":4,\"clubOrderNo\":\"" + orderNo + "\"");
		// The buyer may not ship, so this gives error 999 and the status stays at 1.
		call(s, "/shopping/scanExpressNo", "orderNo", orderNo, "expressNo", "SF1").andExpect(jsonPath("$.error").value(999));
		ok(s, "/shopping/user/orderList").andExpect(jsonPath("$.data[*].status", everyItem(is(1))));
		// The merchant's session can set the express number, which moves every item to status 2.
		ok(m, "/shopping/scanExpressNo", "orderNo", orderNo, "expressNo", "SF2");
		ok(s, "/shopping/user/orderList").andExpect(jsonPath("$.data[*].status", everyItem(is(2)))).andExpect(jsonPath("$.data[0].expressNo").value("SF2"));
	}

	@Test
	public void merchantSettleInPayAndOrders() throws Exception {
		MockHttpSession s = login();
		ok(s, "/merchant/package").andExpect(jsonPath("$.data[0].price").isNumber());
		mvc.perform(post("/merchant/findVerifyCode").param("mobile", "13900000000")).andExpect(jsonPath("$.error").value(0));
		String phone = user(s).getPhone();
		int id = read(ok(s, "/merchant/settleIn", "name", "车品店", "mobile", phone, "packageId", "1"), "$.data");
		ok(s, "/merchant/info", "mobile", phone).andExpect(jsonPath("$.data.id").value(id));
		// operateType 5 with merchantId activates the merchant, giving status 1.
		paidCallback("M" + System.nanoTime(), "\"operateType\":5,\"merchantId\":" + id);
		ok(s, "/merchant/info", "mobile", phone).andExpect(jsonPath("$.data.status").value(1));
		String orderNo = order(s, "[{\"goodsId\":3,\"qty\":1,\"merchantId\":" + id + "}]");
		MockHttpSession m = login();
		// Session m is given the company flag and the merchant's phone, and the following requests
		// are expected to act as that merchant.
		user(m).setIsCompany(true);
		user(m).setPhone(phone);
		ok(m, "/shopping/order/new").andExpect(jsonPath("$.data[*].orderNo", hasItem(orderNo)));
		ok(m, "/shopping/merchant/orderList", "status", "0").andExpect(jsonPath("$.data[0].orderNo").value(orderNo));
		// This merchant has no orders with status 2, so data is absent.
		ok(m, "/shopping/merchant/orderList", "status", "2").andExpect(jsonPath("$.data").doesNotExist());
	}

}
