package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * Two lists: the column titles and the rows.
 */
public class ListPair {
	private List<String> primary;
	private List<Triple> secondary;

	public void setPrimary(List<String> primary) {
		this.primary = primary;
	}

	public List<String> getPrimary() {
		return primary;
	}

	public void setSecondary(List<Triple> secondary) {
		this.secondary = secondary;
	}

	public List<Triple> getSecondary() {
		return secondary;
	}
}
