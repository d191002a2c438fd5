package com.valvalio.ech.woxin.model;

/**
 * One entry of a home floor: name, image, link and its sharing data.
 */
public class FloorEntity2 {
	private String contents;
	private String customId;
	private String image;
	private String imageIndex;
	private String jumps;
	private String name;
	private String sharingContent;
	private String sharingLink;
	private int sort;
	private String subtitle;
	private String title;
	private int type;
	private String url;

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setImageIndex(String imageIndex) {
		this.imageIndex = imageIndex;
	}

	public void setJumps(String jumps) {
		this.jumps = jumps;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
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

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
