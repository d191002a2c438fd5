package com.valvalio.ech.woxin.model;

import android.graphics.Paint;

/**
 * A chart bar style: colour, shown flag, value and the paint it is drawn with.
 */
public class ChartStyle {
	private int columns;
	private boolean enabled;
	private String value;

	public int getColumns() {
		return columns;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public String getValue() {
		return value;
	}
	public Paint paint = new Paint();
}
