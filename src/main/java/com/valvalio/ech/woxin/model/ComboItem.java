package com.valvalio.ech.woxin.model;

/**
 * One tariff package offered for change.
 */
public class ComboItem {
	private String area;
	private String channel;
	private String desc;
	private String isLocal;
	private String name;
	private String price;
	private String url;
	private String validate;

	public void setArea(String area) {
		this.area = area;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}
}
