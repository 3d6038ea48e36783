/*
 * Exercises the article endpoints end to end through MockMvc: listing and searching, publishing
 * with images, the basket, signing and collecting, paid partner articles, ads and category lists.
 * Each test logs in a freshly registered user, drives requests with call, and checks the JSON
 * error code or data fields. The expected ids and counts assume fixed article, circle and ad rows
 * in the database the context uses.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.mycompany.WebTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.FileSystemUtils;

public class ArticleControllerTest extends WebTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * params are name and value pairs in order, so "sort", "0" becomes sort=0. An odd count leaves
	 * the last name without a value and throws.
	 */
	private ResultActions call(MockHttpSession session, String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = get(url).session(session);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request);
	}

	@Test
	public void articlesSortByFireOrScoreAndFilterByKeywordAndPartner() throws Exception {
		MockHttpSession s = login();
		// Article 6 is signed first. The two keyword matches, articles 5 and 6, are then compared
		// under sorts 0, 1 and 2.
		call(s, "/article/sign", "circle", "3", "article", "6");
		call(s, "/articles", "sort", "0", "keyword", "协会").andExpect(jsonPath("$.data.totalCount").value(2))
				.andExpect(jsonPath("$.data.articles[0].id").value(6));
		call(s, "/articles", "sort", "1", "keyword", "协会").andExpect(jsonPath("$.data.articles[0].id").value(5));
		call(s, "/articles", "sort", "2", "keyword", "协会").andExpect(jsonPath("$.data.articles[1].id").value(5));
		// The session's User is changed in place, so the next requests filter by partner 1 and
		// then by partner 2 without a new login.
		user(s).setPartner(1L);
		call(s, "/articles", "keyword", "合作方").andExpect(jsonPath("$.data.totalCount").value(2));
		user(s).setPartner(2L);
		call(s, "/articles", "keyword", "合作方").andExpect(jsonPath("$.data.totalCount").value(0));
	}

	@Test
	public void publishStoresImagesAndBriefAndRejectsIncompleteInput() throws Exception {
		// A session that never logged in gets 900. A blank title gives 30 and an empty body gives
		// 31.
		call(new MockHttpSession(), "/article/publish", "title", "t", "body", "b").andExpect(jsonPath("$.error").value(900));
		MockHttpSession s = login();
		call(s, "/article/publish", "title", " ", "body", "b").andExpect(jsonPath("$.error").value(30));
		call(s, "/article/publish", "title", "t", "body", "").andExpect(jsonPath("$.error").value(31));
		// The file is written under upload so that the path in tempImageList points at a real
		// file.
		File temp = new File("upload/temp/p.png");
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), new byte[] { 1 });
		mvc.perform(multipart("/article/publish").file(new MockMultipartFile("imageFile", "a.png", "image/png", new byte[] { 2 }))
				.session(s).param("title", "发布测试").param("body", "正文${/temp/p.png}结束").param("tempImageList", "/temp/p.png"))
				.andExpect(jsonPath("$.error").value(0));
		// The brief drops the ${...} placeholder and keeps the text around it. image is a
		// comma-joined list of /images/article/ paths, and the body's placeholder now names an
		// /images/article/ path instead of /temp/p.png.
		call(s, "/articles", "sort", "2", "keyword", "发布测试").andExpect(jsonPath("$.data.articles[0].brief").value("正文结束"))
				.andExpect(jsonPath("$.data.articles[0].author").value(user(s).getUsername()))
				.andExpect(jsonPath("$.data.articles[0].image", startsWith("/images/article/")))
				.andExpect(jsonPath("$.data.articles[0].image", containsString(".png,/images/article/")))
				.andExpect(jsonPath("$.data.articles[0].body", startsWith("正文${/images/article/")));
		// Removes the upload tree made for this test, relative to the working directory.
		FileSystemUtils.deleteRecursively(new File("upload"));
	}

	@Test
	public void basketPicksSignsRemovesAndListsDeleted() throws Exception {
		MockHttpSession s = login();
		call(s, "/myarticle/add", "circle", "1", "article", "1").andExpect(jsonPath("$.error").value(0));
		// Adding the same circle and article a second time returns 14, and a malformed pickJson
		// returns 999.
		call(s, "/myarticle/add", "circle", "1", "article", "1").andExpect(jsonPath("$.error").value(14));
		call(s, "/myarticle/add/upload", "pickJson", "[{\"circle\":3,\"article\":2}]").andExpect(jsonPath("$.error").value(0));
		call(s, "/myarticle/add/upload", "pickJson", "[{").andExpect(jsonPath("$.error").value(999));
		call(s, "/myarticles").andExpect(jsonPath("$.data.totalCount").value(2))
				.andExpect(jsonPath("$.data.articles[0].circleName").value("车友"));
		call(s, "/sync/basket/count").andExpect(jsonPath("$.data.totalCount").value(2));
		// Signing article 1 leaves only article 2 unread in the basket.
		call(s, "/article/sign", "circle", "1", "article", "1");
		call(s, "/article/unread").andExpect(jsonPath("$.data.totalCount").value(1)).andExpect(jsonPath("$.data.articles[0].id").value(2));
		call(s, "/myarticle/remove", "circle", "1", "article", "1").andExpect(jsonPath("$.error").value(0));
		call(s, "/myarticles").andExpect(jsonPath("$.data.totalCount").value(1));
		// The removed basket entry shows up in the deleted list with a numeric delTime.
		call(s, "/article/deleted").andExpect(jsonPath("$.data.totalCount").value(1)).andExpect(jsonPath("$.data.articles[0].id").value(1))
				.andExpect(jsonPath("$.data.articles[0].delTime").isNumber());
	}

	@Test
	public void signCollectAndArticleDetails() throws Exception {
		MockHttpSession s = login();
		call(s, "/article/sign", "circle", "3", "article", "3").andExpect(jsonPath("$.data").value(1));
		// Signing the same article twice still reports 1.
		call(s, "/article/sign", "circle", "3", "article", "3").andExpect(jsonPath("$.data").value(1));
		call(s, "/article/collect", "circle", "3", "article", "3", "operateType", "0");
		call(s, "/article/info", "articleId", "3", "circleId", "3").andExpect(jsonPath("$.data.isCollect").value(true))
				.andExpect(jsonPath("$.data.signCount").value(1)).andExpect(jsonPath("$.data.isLike").value(true)).andExpect(jsonPath("$.data.circleName").value("车友"))
				.andExpect(jsonPath("$.data.strCreatedTime").isString());
		call(s, "/article/get", "circle", "3", "article", "3").andExpect(jsonPath("$.data.isCollect").value(true));
		call(s, "/mycollects").andExpect(jsonPath("$.data.totalCount").value(1)).andExpect(jsonPath("$.data.articles[0].article").value(3));
		// After operateType 1 on article 3 and an upload that names article 1 twice, only article
		// 1 is listed, counted once.
		call(s, "/article/collect", "circle", "3", "article", "3", "operateType", "1");
		call(s, "/myarticle/collect/upload", "collectJson", "[{\"circle\":1,\"article\":1},{\"circle\":1,\"article\":1}]");
		call(s, "/mycollects").andExpect(jsonPath("$.data.totalCount").value(1)).andExpect(jsonPath("$.data.articles[0].article").value(1));
		// Without a login, /mycollects answers 900 while /myarticles answers 999.
		call(new MockHttpSession(), "/mycollects").andExpect(jsonPath("$.error").value(900));
		call(new MockHttpSession(), "/myarticles").andExpect(jsonPath("$.error").value(999));
		// articleIdList takes comma-separated ids, and two ids give two articles.
		call(s, "/sync/article/download", "articleIdList", "1,2").andExpect(jsonPath("$.data.articles.length()").value(2));
	}

	@Test
	public void partnerArticleNeedsReadCoinsAndIsBoughtOnce() throws Exception {
		MockHttpSession s = login();
		call(s, "/partner/articles", "partnerId", "1").andExpect(jsonPath("$.data.totalCount").value(2));
		call(new MockHttpSession(), "/partner/article/info", "articleId", "7").andExpect(jsonPath("$.error").value(900));
		// For this new user article 8 gives 2000, while article 7 is served.
		call(s, "/partner/article/info", "articleId", "8").andExpect(jsonPath("$.error").value(2000));
		// The first view of article 7 reports a read-coin total of 0, and a second view still
		// succeeds.
		call(s, "/partner/article/info", "articleId", "7").andExpect(jsonPath("$.data.totalReadCoinCount").value(0));
		call(s, "/partner/article/info", "articleId", "7").andExpect(jsonPath("$.data.id").value(7));
		// Exactly one purchase row exists after two views, so a repeated view does not buy the
		// article again.
		assertEquals(Integer.valueOf(1), jdbcTemplate.queryForObject("select count(*) from d_pay_article a where a.user = ?", Integer.class,
				user(s).getUsername()));
	}

	@Test
	public void adsRotatePerUserAndClubsHaveTheirOwn() throws Exception {
		MockHttpSession s = login();
		// Consecutive calls for the same user alternate ads: 5, then 6, then 5 again. With clubId
		// 13, that club's own ad is returned instead.
		call(s, "/article/ad").andExpect(jsonPath("$.data.nextAdUrl").value("/images/ad/5.png"));
		call(s, "/article/ad").andExpect(jsonPath("$.data.nextAdUrl").value("/images/ad/6.png"));
		call(s, "/article/ad").andExpect(jsonPath("$.data.nextAdUrl").value("/images/ad/5.png"));
		call(s, "/article/ad", "clubId", "13").andExpect(jsonPath("$.data.articleId").value(298920));
		call(s, "/article/adlist").andExpect(jsonPath("$.data[1].image").value("/images/ad/5.png"));
	}

	@Test
	public void categoryListsAndCircleInterest() throws Exception {
		MockHttpSession s = login();
		// Each category list is checked only by the id of its first entry.
		call(s, "/article/qhlist").andExpect(jsonPath("$.data[0].id").value(3));
		call(s, "/article/exhibit").andExpect(jsonPath("$.data[0].id").value(4));
		call(s, "/article/association").andExpect(jsonPath("$.data[0].id").value(5));
		call(s, "/article/amembers").andExpect(jsonPath("$.data[0].id").value(6));
		// With no interest set yet the data is empty. After setting true and then false, the
		// stored value reads false.
		call(s, "/article/findInterest", "circleId", "2").andExpect(jsonPath("$.data").isEmpty());
		call(s, "/article/interest", "circleId", "2", "interest", "true");
		call(s, "/article/interest", "circleId", "2", "interest", "false");
		call(s, "/article/findInterest", "circleId", "2").andExpect(jsonPath("$.data.interest").value(false));
		// Both upload endpoints accept an empty JSON array.
		call(s, "/article/sign/upload", "signJson", "[]").andExpect(jsonPath("$.data").isEmpty());
		call(s, "/myarticle/remove/upload", "removeJson", "[]").andExpect(jsonPath("$.error").value(0));
	}
}
