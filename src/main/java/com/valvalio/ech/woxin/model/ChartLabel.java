package com.valvalio.ech.woxin.model;

import android.graphics.Paint;

/**
 * A chart label with the paint it is drawn with.
 */
public class ChartLabel {
	private String label;

	public String getLabel() {
		return label;
	}
	public Paint paint = new Paint();
}
