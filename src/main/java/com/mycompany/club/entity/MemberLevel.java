/*
 * A membership tier: id, numeric level, name, and two image references, one for an intro and one
 * for success. UserMemberLevel points to it by memberLevelId and has its own level and name
 * fields.
 */
package com.mycompany.club.entity;

public class MemberLevel {
	private Long id;
	private Integer level;
	private String name;
	private String introImage;
	private String successImage;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroImage() {
		return introImage;
	}

	public void setIntroImage(String introImage) {
		this.introImage = introImage;
	}

	public String getSuccessImage() {
		return successImage;
	}

	public void setSuccessImage(String successImage) {
		this.successImage = successImage;
	}
}
