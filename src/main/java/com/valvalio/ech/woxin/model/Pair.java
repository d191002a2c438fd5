package com.valvalio.ech.woxin.model;

/**
 * A first and a second text.
 */
public class Pair {
	private String first;
	private String second;

	public void setFirst(String first) {
		this.first = first;
	}

	public String getFirst() {
		return first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getSecond() {
		return second;
	}
}
