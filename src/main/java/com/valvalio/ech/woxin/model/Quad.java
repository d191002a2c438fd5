package com.valvalio.ech.woxin.model;

/**
 * An item of a balance detail: id, code, name and remark.
 */
public class Quad {
	private String code;
	private String id;
	private String name;
	private String remark;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
