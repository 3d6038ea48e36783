/*
 * Base for controller tests: each runs in the web context loaded from applicationContext.xml, with
 * a new MockMvc built before every test. login registers a new phone user through /regist/phone
 * and returns the session the controller filled. user reads the logged-in User from that session.
 */
package com.mycompany;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.mycompany.iread.app.util.RandomUtil;
import com.mycompany.iread.entity.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class WebTestBase {

	@Autowired
	private WebApplicationContext context;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	protected MockHttpSession login() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// A random suffix gives each login a new phone number, so tests never share a user. The
		// request must return error 0.
		mvc.perform(get("/regist/phone").session(session).param("phone", "139" + RandomUtil.createRandomNumber(8))
				.param("password", "secret").param("captcha", "123456")).andExpect(jsonPath("$.error").value(0));
		return session;
	}

	protected User user(MockHttpSession session) {
		// Returns the stored object itself, so changes to it are seen by later requests on that
		// session. It is null if nobody logged in.
		return (User) session.getAttribute("currentUser");
	}
}
