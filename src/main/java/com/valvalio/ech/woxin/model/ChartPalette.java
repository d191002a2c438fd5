package com.valvalio.ech.woxin.model;

/**
 * One pie slice: its label, its share (0 to 1) and its colour, one of PALETTE.
 */
public class ChartPalette {
	/** Slice colours, used in turn. */
	public static final int[] PALETTE = { 0xFF3FA9F5, 0xFFFF7F50, 0xFF7AC943,
			0xFFFFC929, 0xFFB57EDC, 0xFFFF5A5F, 0xFF29ABA4, 0xFF8C8C8C };

	private int index;
	private String label;
	private float size;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}
}
