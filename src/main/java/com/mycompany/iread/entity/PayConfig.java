/*
 * Merchant payment settings, held as three strings (payKey, paySecret and productName) with plain
 * accessors.
 */
package com.mycompany.iread.entity;

public class PayConfig {
	private String payKey;
	/**
	 * A secret of the kind that MerchantApiUtil.getSign appends as paySecret=... before hashing.
	 */
	private String paySecret;
	private String productName;

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public String getPaySecret() {
		return paySecret;
	}

	public void setPaySecret(String paySecret) {
		this.paySecret = paySecret;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
