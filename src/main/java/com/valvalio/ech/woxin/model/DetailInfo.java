/*
 * A reply item with display fields (title, subtitle, code, URLs, remark, status) and tariff
 * package fields. Only title and subtitle have both getter and setter; the package name and
 * description are read through getName and getDesc, which return prodprcName and offerDesc.
 */
package com.valvalio.ech.woxin.model;

public class DetailInfo {
	private String title;
	private String subtitle;
	private String code;
	private String url;
	private String iconUrl;
	private String remark;
	private String status;
	/** The tariff package fields of a combo reply. */
	private String bossCode;
	private String prodprcName;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String offerDesc = "";
	private String prodprcId;
	private String accessId;
	private String offerCode;
	private String useTime;

	public String getTitle() {
		return title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setBossCode(String bossCode) {
		this.bossCode = bossCode;
	}

	public void setProdprcName(String prodprcName) {
		this.prodprcName = prodprcName;
	}

	/**
	 * Passing null here makes getDesc return null instead of the initial empty string.
	 */
	public void setOfferDesc(String offerDesc) {
		this.offerDesc = offerDesc;
	}

	public void setProdprcId(String prodprcId) {
		this.prodprcId = prodprcId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	/** The package name. */
	public String getName() {
		// Null until setProdprcName is called.
		return prodprcName;
	}

	/** The package description; empty until set. */
	public String getDesc() {
		return offerDesc;
	}
}
