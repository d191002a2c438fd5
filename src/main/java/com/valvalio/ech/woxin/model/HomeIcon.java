package com.valvalio.ech.woxin.model;

/**
 * A home grid icon: name and image URL.
 */
public class HomeIcon {
	private String image;
	private String name;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
