/*
 * Spring-managed helpers that read the current user from the session and fill circle names into
 * article lists. The injected JdbcTemplate is stored in a static field so that the static methods
 * can query, and they work only after Spring has called the setter.
 */
package com.mycompany.iread.app.webapp;

import com.mycompany.iread.entity.Article;
import com.mycompany.iread.entity.CollectArticle;
import com.mycompany.iread.entity.User;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class Util {

	/**
	 * Static so the static helpers can reach it; it is assigned once through the autowired
	 * instance setter.
	 */
	private static JdbcTemplate jdbcTemplate;

	@Autowired
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		Util.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * Returns null when no "currentUser" attribute is stored in the session.
	 */
	public static User getCurrentUser(HttpSession session) {
		return (User) session.getAttribute("currentUser");
	}

	public static User getCurrentUser() {
		// Throws IllegalStateException when no request is bound to the current thread, and
		// getSession() creates a session if none exists yet.
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
		return getCurrentUser(attributes.getRequest().getSession());
	}

	/**
	 * Runs one query per article, so a page of 20 articles costs 20 queries.
	 */
	public static void setCircleName(List<Article> articles) {
		for (Article article : articles) {
			article.setCircleName(findCircleName(article.getCircle()));
		}
	}

	public static void setCollectArticleCircle(List<CollectArticle> articles) {
		for (CollectArticle article : articles) {
			article.setCircleName(findCircleName(article.getCircle()));
		}
	}

	private static String findCircleName(Long circle) {
		List<String> names = jdbcTemplate.queryForList("select name from circle where id = ?", String.class, circle);
		// An unknown circle id gives null here, where queryForObject would throw.
		return names.isEmpty() ? null : names.get(0);
	}
}
