package com.valvalio.ech.woxin.model;

/**
 * Holder of display strings for one detail entry. There are no defaults, so every field is null
 * until set.
 */
public class DetailInfo {
	private String title;
	private String subtitle;
	private String code;
	private String url;
	private String iconUrl;
	private String remark;
	private String status;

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

}
