/*
 * Checks that /protocol/index answers 200 and forwards to the protocol JSP view instead of
 * returning JSON.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.mycompany.WebTestBase;

import org.junit.Test;

public class ProtocolControllerTest extends WebTestBase {

	@Test
	public void indexRendersTheProtocolPage() throws Exception {
		mvc.perform(get("/protocol/index")).andExpect(status().isOk())
				.andExpect(forwardedUrl("/WEB-INF/views/protocol.jsp"));
	}
}
