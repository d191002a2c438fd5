package com.valvalio.ech.woxin.model;

/**
 * A name and a value.
 */
public class Item {
	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
