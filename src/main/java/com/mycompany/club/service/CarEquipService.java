/*
 * Stores and looks up bindings between an equipment code and a user in the car_equip table through
 * Spring's JdbcTemplate. Rows are mapped onto CarEquip by matching column names to bean
 * properties.
 */
package com.mycompany.club.service;

import com.mycompany.club.dto.CarEquipDto;
import com.mycompany.club.entity.CarEquip;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class CarEquipService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public CarEquip findCarEquip(String equipCode) {
		// Only the first row is returned when several rows share the code, and null when none do.
		// There is no order by, so the database decides which row comes first.
		List<CarEquip> list = jdbcTemplate.query("select * from car_equip where equip_code = ?", new BeanPropertyRowMapper<>(CarEquip.class), equipCode);
		return list.isEmpty() ? null : list.get(0);
	}

	public void bindEquip(CarEquipDto dto) {
		jdbcTemplate.update("insert into car_equip (equip_code, user_id, create_time) values (?, ?, ?)", dto.getEquipCode(), dto.getUserId(), dto.getCreateTime());
	}

	public List<CarEquip> findCarEquipList(Long userId) {
		// The user's bindings are listed highest id first.
		return jdbcTemplate.query("select * from car_equip where user_id = ? order by id desc", new BeanPropertyRowMapper<>(CarEquip.class), userId);
	}

}
