package com.valvalio.ech.woxin.model;

/**
 * A search result or hot search word.
 */
public class ServiceInfo {
	private String action;
	private String code;
	private String description;
	private String icon;
	private String id;
	private String imageUrl;
	private String model;
	private String name;
	private String sid;
	private String type;
	private String url;

	public void setAction(String action) {
		this.action = action;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
