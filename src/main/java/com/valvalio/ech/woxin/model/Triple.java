package com.valvalio.ech.woxin.model;

/**
 * Three texts of one bill row.
 */
public class Triple {
	private String first;
	private String second;
	private String third;

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getSecond() {
		return second;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public String getThird() {
		return third;
	}
}
