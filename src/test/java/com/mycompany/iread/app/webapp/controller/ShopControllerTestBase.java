/*
 * Supplies the helpers shared by the shop tests: GET calls that take alternating parameter names
 * and values, a JSON path reader, and an order creator.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.mycompany.WebTestBase;

import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public abstract class ShopControllerTestBase extends WebTestBase {

	/**
	 * kv holds name and value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	protected ResultActions call(MockHttpSession s, String url, String... kv) throws Exception {
		MockHttpServletRequestBuilder r = get(url).session(s);
		for (int i = 0; i < kv.length; i += 2) {
			r.param(kv[i], kv[i + 1]);
		}
		return mvc.perform(r);
	}

	protected ResultActions ok(MockHttpSession s, String url, String... kv) throws Exception {
		// Tests use call instead where a non-zero error is expected.
		return call(s, url, kv).andExpect(jsonPath("$.error").value(0));
	}

	/**
	 * The caller's target type drives an unchecked cast, so assigning to int needs a JSON number
	 * that JsonPath returns as an Integer.
	 */
	protected <T> T read(ResultActions r, String path) throws Exception {
		return JsonPath.read(r.andReturn().getResponse().getContentAsString(), path);
	}

	/**
	 * Posts the order list as a JSON body and returns data as the order number, with no error
	 * check.
	 */
	protected String order(MockHttpSession s, String orders) throws Exception {
		return read(mvc.perform(post("/shopping/order/create").session(s).contentType(MediaType.APPLICATION_JSON).content(orders)), "$.data");
	}
}
