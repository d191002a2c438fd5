package com.valvalio.ech.woxin.model;

/**
 * One bar of the chart: two labels and the bar style.
 */
public class ChartData {
	private ChartLabel primary;
	private ChartLabel secondary;
	private ChartStyle style;

	public ChartLabel getPrimary() {
		return primary;
	}

	public ChartLabel getSecondary() {
		return secondary;
	}

	public ChartStyle getStyle() {
		return style;
	}
}
