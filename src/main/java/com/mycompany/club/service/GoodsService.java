/*
 * Reads goods types and goods from the goods_type and goods tables, and either inserts a goods row
 * or changes an existing row's status. findGoodsList builds its WHERE clause from whichever
 * filters are non-null, so the placeholders and the argument list stay in the same order.
 */
package com.mycompany.club.service;

import com.mycompany.club.entity.Goods;
import com.mycompany.club.entity.GoodsType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;

@Service
public class GoodsService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public List<GoodsType> findGoodsTypeList(Long source) {
		// A null source returns every goods type instead of matching rows whose source is null.
		if (source == null) {
			return jdbcTemplate.query("select * from goods_type order by id desc", new BeanPropertyRowMapper<>(GoodsType.class));
		}
		return jdbcTemplate.query("select * from goods_type where source = ? order by id desc", new BeanPropertyRowMapper<>(GoodsType.class), source);
	}

	public List<Goods> findGoodsList(Long clubId, Long source, Long goodsTypeId) {
		// The always-true 1 = 1 lets each optional filter start with " and" without checking
		// whether it is the first. Example: clubId 3, source null and goodsTypeId 7 give "where 1
		// = 1 and club_id = ? and goods_type_id = ?" with args [3, 7].
		StringBuilder sql = new StringBuilder("select * from goods where 1 = 1");
		List<Object> args = new ArrayList<>();
		if (clubId != null) {
			sql.append(" and club_id = ?");
			args.add(clubId);
		}
		if (source != null) {
			sql.append(" and source = ?");
			args.add(source);
		}
		if (goodsTypeId != null) {
			sql.append(" and goods_type_id = ?");
			args.add(goodsTypeId);
		}
		return jdbcTemplate.query(sql.append(" order by id desc").toString(), new BeanPropertyRowMapper<>(Goods.class), args.toArray());
	}

	public Long goodsUp(Goods goods) {
		// A null id means a new row: columns come from the table metadata, are filled from
		// matching bean properties, and the generated id is returned. Otherwise only status is
		// written and the given id is returned as is.
		if (goods.getId() == null) {
			return new SimpleJdbcInsert(jdbcTemplate).withTableName("goods").usingGeneratedKeyColumns("id")
					.executeAndReturnKey(new BeanPropertySqlParameterSource(goods)).longValue();
		}
		jdbcTemplate.update("update goods set status = ? where id = ?", goods.getStatus(), goods.getId());
		return goods.getId();
	}

}
