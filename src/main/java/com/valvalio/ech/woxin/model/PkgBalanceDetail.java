package com.valvalio.ech.woxin.model;

/**
 * One line of a package balance: name, unit, and total, left and used amounts, all as text with no
 * check that used plus left equals total.
 */
public class PkgBalanceDetail {

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	/**
	 * Declared after the accessors; order has no effect.
	 */
	private String unit;

	private String name;

	private String total;

	private String left;

	private String used;

	@Override
	public String toString() {
		// Debug text that labels the class PkgBalanceDetailEntity.
		return "PkgBalanceDetailEntity [unit=" + unit + ", name=" + name
				+ ", total=" + total + ", left=" + left + ", used=" + used
				+ "]";
	}

}
