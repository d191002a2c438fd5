/*
 * Holds a name, code, value and extra text; only name and extra have getters here.
 */
package com.valvalio.ech.woxin.model;

public class SimpleInfo {
	private String name;
	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExtra() {
		return extra;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Declared after the accessors; field order has no effect.
	 */
	private String extra;

	private String code;
	private String value;

}
