/*
 * Keeps user accounts, read-coin balances and company cards in SQL tables, reading rows into beans
 * through name-matched row mappers and inserting through SimpleJdbcInsert. createUsername keeps
 * drawing random names until queryUser finds none taken. insertUser returns the id the database
 * generates. updateUser writes only the non-null properties of a User and picks the row by id, or
 * by username when id is null.
 */
package com.mycompany.iread.service;

import com.mycompany.iread.app.util.RandomUtil;
import com.mycompany.iread.entity.CompanyCard;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.entity.UserBaiduyun;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;

@Service
public class UserService {

	private static final BeanPropertyRowMapper<User> USER = new BeanPropertyRowMapper<User>(User.class);

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	public User queryUser(Long id) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from user where id = ?", USER, id));
	}

	public User queryUser(String username) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from user where username = ?", USER, username));
	}

	/**
	 * The limit 1 keeps singleResult from throwing when the name matches different users in
	 * different columns.
	 */
	public User queryUserByThree(String name) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from user where username = ? or phone = ? or email = ? limit 1",
				USER, name, name, name));
	}

	public String createUsername() {
		String username;
		do {
			username = "u" + RandomUtil.createRandomNumber(10);
		} while (queryUser(username) != null);
		return username;
	}

	public Long insertUser(User user) {
		if (user.getIsCompany() == null) {
			user.setIsCompany(false);
		}
		return new SimpleJdbcInsert(jdbcTemplate).withTableName("user").usingGeneratedKeyColumns("id")
				.executeAndReturnKey(new BeanPropertySqlParameterSource(user)).longValue();
	}

	public void insertUserBaiduyun(UserBaiduyun ub) {
		new SimpleJdbcInsert(jdbcTemplate).withTableName("user_baiduyun").execute(new BeanPropertySqlParameterSource(ub));
	}

	public void updateUser(User user) {
		BeanPropertySqlParameterSource source = new BeanPropertySqlParameterSource(user);
		List<String> sets = new ArrayList<String>();
		for (String name : source.getReadablePropertyNames()) {
			// matches needs the whole name to match, so only the exact names class, id and
			// readCoinCount are skipped.
			if (source.getValue(name) != null && !name.matches("class|id|readCoinCount")) {
				// camelCase becomes snake_case, so lastModified gives "last_modified =
				// :lastModified".
				sets.add(name.replaceAll("([A-Z])", "_$1").toLowerCase() + " = :" + name);
			}
		}
		// With id set, the row is chosen by id. Otherwise username picks it, and username is then
		// also in the SET list with its own value.
		namedParameterJdbcTemplate.update("update user set " + String.join(", ", sets)
				+ (user.getId() != null ? " where id = :id" : " where username = :username"), source);
	}

	/**
	 * The balance is the coins from successful payment details joined to this user's orders, minus
	 * the coins recorded on the user's article purchases; coalesce turns an empty sum into 0.
	 * Example: SUCCESS details of 100 and 50 and one purchase of 30 give 120.
	 */
	public int getReadCoinCount(String username) {
		return jdbcTemplate.queryForObject("select (select coalesce(sum(d.read_coin_count), 0) from d_pay_detail d join d_pay p"
				+ " on p.order_number = d.order_number where p.user = ? and d.trade_status = 'SUCCESS')"
				+ " - (select coalesce(sum(read_coin_count), 0) from d_pay_article a where a.user = ?)", Integer.class, username, username);
	}

	public CompanyCard findCompanyCard(Long userId) {
		return DataAccessUtils.singleResult(jdbcTemplate.query("select * from company_card where user_id = ?",
				new BeanPropertyRowMapper<CompanyCard>(CompanyCard.class), userId));
	}

	public void addCompanyCard(CompanyCard card) {
		new SimpleJdbcInsert(jdbcTemplate).withTableName("company_card").execute(new BeanPropertySqlParameterSource(card));
	}

	/**
	 * Only expiry and status change, and the card is found by user id.
	 */
	public void updateCompanyCard(CompanyCard card) {
		jdbcTemplate.update("update company_card set expire_date = ?, status = ? where user_id = ?", card.getExpireDate(), card.getStatus(), card.getUserId());
	}
}
