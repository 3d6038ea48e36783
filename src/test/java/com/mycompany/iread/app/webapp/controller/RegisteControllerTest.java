/*
 * Covers registration by phone and by email, converting a visitor account through oldUsername, and
 * the bulk test-user endpoint. Each phone test picks a random 11-digit number beginning with 139,
 * so repeated runs do not clash with stored users. Results are checked through the JSON reply, the
 * session user and cookies, and the user and user_baiduyun tables read with JdbcTemplate.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.mycompany.WebTestBase;
import com.mycompany.iread.app.util.RandomUtil;
import com.mycompany.iread.entity.User;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class RegisteControllerTest extends WebTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	public void registByPhone() throws Exception {
		// A fresh session with nobody logged in; registration itself must put the new user in it,
		// which user(session) then reads.
		MockHttpSession session = new MockHttpSession();
		String phone = "139" + RandomUtil.createRandomNumber(8);
		MockHttpServletResponse response = mvc.perform(get("/regist/phone").session(session).param("phone", phone).param("password", "pw")
				.param("captcha", "123456")).andExpect(jsonPath("$.error").value(0)).andExpect(jsonPath("$.data.keyCount").value(6))
				.andExpect(jsonPath("$.data.expiresIn").exists()).andReturn().getResponse();
		User user = user(session);
		// The map's toString must match exactly, with the column names upper-cased as shown, so
		// the column order in the select matters.
		assertEquals(jdbcTemplate.queryForMap("select id, phone, key_count, rank, source from user where username = ?", user.getUsername()).toString(),
				"{ID=" + user.getId() + ", PHONE=" + phone + ", KEY_COUNT=6, RANK=1, SOURCE=" + User.SOURCE_APP + "}");
		// The username cookie is set, and no password cookie is set.
		assertEquals(user.getUsername(), response.getCookie("username").getValue());
		assertNull(response.getCookie("password"));
		// Registration also creates one user_baiduyun row for the new user.
		assertEquals(1, (int) jdbcTemplate.queryForObject("select count(*) from user_baiduyun b where b.user = ?", Integer.class, user.getUsername()));
	}

	@Test
	public void registByPhoneRefusesTakenPhoneAndWrongCaptcha() throws Exception {
		// This phone is expected to be taken and the captcha is also wrong, so either check would
		// give error 4.
		mvc.perform(get("/regist/phone").param("phone", "10000000001").param("password", "pw").param("captcha", "1"))
				.andExpect(jsonPath("$.error").value(4));
		String phone = "139" + RandomUtil.createRandomNumber(8);
		mvc.perform(get("/regist/phone").param("phone", phone).param("password", "pw").param("captcha", "000000"))
				.andExpect(jsonPath("$.error").value(4)).andExpect(jsonPath("$.message").value("验证码错误"));
		// The first request with the good captcha registers the phone, so the same request again
		// fails with error 4.
		mvc.perform(get("/regist/phone").param("phone", phone).param("password", "pw").param("captcha", "123456"))
				.andExpect(jsonPath("$.error").value(0));
		mvc.perform(get("/regist/phone").param("phone", phone).param("password", "pw").param("captcha", "123456"))
				.andExpect(jsonPath("$.error").value(4));
	}

	@Test
	public void registByPhoneWithOldUsernameSetsVisitorAccount() throws Exception {
		MockHttpSession session = login();
		String username = user(session).getUsername(), phone = "139" + RandomUtil.createRandomNumber(8);
		// Marks the logged-in account as a visitor so that it can be converted.
		jdbcTemplate.update("update user set is_visitor = true where username = ?", username);
		MockHttpServletRequestBuilder request = get("/regist/phone").param("phone", phone).param("password", "new").param("captcha", "123456")
				.param("oldUsername", username);
		// The same builder with another user's session is refused with 999, and only the owner of
		// oldUsername may convert it.
		mvc.perform(request.session(login())).andExpect(jsonPath("$.error").value(999));
		mvc.perform(request.session(session)).andExpect(jsonPath("$.error").value(0));
		// The existing row is updated in place with the new password, the new phone and is_visitor
		// false.
		assertEquals("{PASSWORD=new, PHONE=" + phone + ", IS_VISITOR=false}",
				jdbcTemplate.queryForMap("select password, phone, is_visitor from user where username = ?", username).toString());
	}

	@Test
	public void registByEmail() throws Exception {
		String email = RandomUtil.createRandomNumber(8) + "@mail.example";
		MockHttpSession session = new MockHttpSession();
		// The reply's username must equal the user that registration put in the session.
		mvc.perform(get("/regist/email").session(session).param("email", email).param("password", "pw").param("partnerId", "1"))
				.andExpect(jsonPath("$.error").value(0)).andExpect(jsonPath("$.data.username").value(user(session).getUsername()));
		assertEquals(1, (int) jdbcTemplate.queryForObject("select count(*) from user u join user_baiduyun b on b.user = u.username"
				+ " where u.email = ? and u.id = ?", Integer.class, email, user(session).getId()));
		// Registering the same email again gives error 4.
		mvc.perform(get("/regist/email").param("email", email).param("password", "pw")).andExpect(jsonPath("$.error").value(4));
	}

	@Test
	public void testAddAddsThreeThousandUsers() throws Exception {
		// Without a session the call gives error 999; logged in, one call adds exactly 3000 user
		// rows, counted before and after.
		mvc.perform(get("/regist/test/add")).andExpect(jsonPath("$.error").value(999));
		MockHttpSession session = login();
		int before = jdbcTemplate.queryForObject("select count(*) from user", Integer.class);
		mvc.perform(get("/regist/test/add").session(session)).andExpect(jsonPath("$.error").value(0));
		assertEquals(before + 3000, (int) jdbcTemplate.queryForObject("select count(*) from user", Integer.class));
	}
}
