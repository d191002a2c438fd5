package com.valvalio.ech.woxin.model;

/**
 * One entry of a home floor: name, image, link and its sharing data.
 */
public class FloorEntity2 {
	private String contents;
	private String image;
	private String name;
	private String sharingLink;
	private String subtitle;
	private String title;
	private String url;

	public String getContents() {
		return contents;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getSharingLink() {
		return sharingLink;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
