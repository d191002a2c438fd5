package com.valvalio.ech.woxin.model;

/**
 * A region badge: background drawable and label.
 */
public class RegionInfo {
	private int backgroundRes;
	private String label;

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public String getLabel() {
		return label;
	}
}
