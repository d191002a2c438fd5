package com.valvalio.ech.woxin.model;

/**
 * A home grid icon: name and image URL.
 */
public class HomeIcon {
	private int id;
	private String image;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
