package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * A balance detail section: title, subtitle, footer, items and tag rows.
 */
public class SectionData {
	private String footer;
	private List<Quad> items;
	private String subtitle;
	private List<List<Quad>> tags;
	private String title;

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFooter() {
		return footer;
	}

	public void setItems(List<Quad> items) {
		this.items = items;
	}

	public List<Quad> getItems() {
		return items;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setTags(List<List<Quad>> tags) {
		this.tags = tags;
	}

	public List<List<Quad>> getTags() {
		return tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
