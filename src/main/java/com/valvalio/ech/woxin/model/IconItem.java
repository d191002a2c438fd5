package com.valvalio.ech.woxin.model;

import android.graphics.drawable.Drawable;

/**
 * An Android list or grid item holding a Drawable icon, a label, a description, a tag, a selected
 * flag and a count.
 */
public class IconItem {
	private Drawable icon;
	private String label;
	private String desc;
	private String tag;
	/**
	 * Both start at their defaults, false and 0, until set.
	 */
	private boolean selected;
	private int count;

	public Drawable getIcon() {
		return icon;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getLabel() {
		return label;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getCount() {
		return count;
	}

	public String getTag() {
		return tag;
	}

}
