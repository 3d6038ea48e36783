/*
 * A named goods category with an id and a source value. Goods refers to it through goodsTypeId and
 * also carries its own source field.
 */
package com.mycompany.club.entity;

public class GoodsType {

	private Long id;
	private String name;
	private Long source;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getSource() {
		return source;
	}

	public void setSource(Long source) {
		this.source = source;
	}

}
