package com.valvalio.ech.woxin.model;

/**
 * An entry of the quick-query grid: its text and icon.
 */
public interface ExtremeQueryItem {
	String getText();

	int getIconRes();
}
