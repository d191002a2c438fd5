package com.valvalio.ech.woxin.model;

/**
 * One home-page banner: its image, link and sharing data.
 */
public class BannerEntity {
	private int id;
	private String desc;
	private String img;
	private String sharingContent;
	private String sharingLink;
	private String thumbnail;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setSharingContent(String sharingContent) {
		this.sharingContent = sharingContent;
	}

	public void setSharingLink(String sharingLink) {
		this.sharingLink = sharingLink;
	}

	public String getSharingLink() {
		return sharingLink;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
