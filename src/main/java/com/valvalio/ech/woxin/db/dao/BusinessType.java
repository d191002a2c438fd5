package com.valvalio.ech.woxin.db.dao;

/**
 * A business type: id, name and display order.
 */
public class BusinessType {
	private int id;
	private String name;
	private int sort;

	public BusinessType() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
