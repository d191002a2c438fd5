package com.valvalio.ech.woxin.model;

/**
 * Holds a name, a description and a count; the count defaults to 0 until set.
 */
public class CountedItem {

	private int count;
	private String name;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Declared after its accessors; field order has no effect on behaviour.
	 */
	private String description;

}
