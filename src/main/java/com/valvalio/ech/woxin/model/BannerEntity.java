package com.valvalio.ech.woxin.model;

/**
 * One home-page banner: its image, link and sharing link.
 */
public class BannerEntity {
	private int id;
	private String img;
	private String sharingLink;
	private String thumbnail;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public String getSharingLink() {
		return sharingLink;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getUrl() {
		return url;
	}
}
