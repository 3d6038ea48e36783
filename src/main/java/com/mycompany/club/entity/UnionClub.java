/*
 * A club's main record: id, name, club number, index image URL, body text and QR code URL. Related
 * data sits in separate classes keyed by clubId, such as detail, banners, comments, payments and
 * members, and UnionClubDto extends this class with detail fields.
 */
package com.mycompany.club.entity;

public class UnionClub {
	private Long id;
	private String name;
	private String clubNo;
	private String indexImageUrl;
	private String body;
	private String qrCodeUrl;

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

	public String getClubNo() {
		return clubNo;
	}

	public void setClubNo(String clubNo) {
		this.clubNo = clubNo;
	}

	public String getIndexImageUrl() {
		return indexImageUrl;
	}

	public void setIndexImageUrl(String indexImageUrl) {
		this.indexImageUrl = indexImageUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
}
