/*
 * Checks the search endpoints for tags, partner articles and media, the count of recent articles,
 * and the splash image per partner, against stored rows.
 */
package com.mycompany.iread.app.webapp.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.mycompany.WebTestBase;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class SearchControllerTest extends WebTestBase {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	public void searchesTagsArticlesCountsAndMedia() throws Exception {
		mvc.perform(get("/search/tag/list").param("partnerId", "2")).andExpect(jsonPath("$.data[0]").value("书评"));
		mvc.perform(get("/search/partner/article").param("keyword", "深度书评")).andExpect(jsonPath("$.data.articles[0].id").value(8))
				.andExpect(jsonPath("$.data.articles.length()").value(1));
		// Moving article 1 to the epoch drops it from the counted set, so the expected value is
		// the total minus one, computed after the update.
		jdbcTemplate.update("update article set created_time = ? where id = 1", new java.util.Date(0));
		mvc.perform(get("/search/add/count"))
				.andExpect(jsonPath("$.data").value(jdbcTemplate.queryForObject("select count(*) - 1 from article", Integer.class)));
		mvc.perform(get("/search/partner/media").param("keyword", "视频")).andExpect(jsonPath("$.data.medias.length()").value(1));
	}

	@Test
	public void splashOfThePartner() throws Exception {
		mvc.perform(get("/splash/find").param("partnerId", "1")).andExpect(jsonPath("$.data[0].image").value("/images/splash/1.png"));
		// With no partnerId the splash falls back to image 0.png.
		mvc.perform(get("/splash/find")).andExpect(jsonPath("$.data[0].image").value("/images/splash/0.png"));
	}
}
