package com.valvalio.ech.woxin.model;

import android.graphics.drawable.Drawable;

/**
 * Per-app traffic summary: title, use count, icon and the summed flows.
 */
public class MenuItem2 {
	private int badgeCount;
	private float height;
	private Drawable icon;
	private float offsetX;
	private float offsetY;
	private float radius;
	private String title;
	private float width;

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getHeight() {
		return height;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}
}
