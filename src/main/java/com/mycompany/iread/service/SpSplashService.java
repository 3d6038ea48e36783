/*
 * Lists a partner's splash entries as maps with the keys id, image and url, newest id first; a
 * null partner id matches no rows.
 */
package com.mycompany.iread.service;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SpSplashService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<Map<String, Object>> findSpSplashList(Long partnerId) {
		return jdbcTemplate.queryForList("select id \"id\", image \"image\", url \"url\" from sp_splash where partner_id = ? order by id desc",
				partnerId);
	}
}
