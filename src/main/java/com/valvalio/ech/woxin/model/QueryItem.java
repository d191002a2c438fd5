package com.valvalio.ech.woxin.model;

/**
 * A quick-query entry: the name shown, the screen it opens and its icon.
 */
public class QueryItem implements ExtremeQueryItem, LinkItem {
	private String name;
	private String link;
	private int iconRes;

	public QueryItem(String name, String link, int iconRes) {
		this.name = name;
		this.link = link;
		this.iconRes = iconRes;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return name;
	}

	public String getLink() {
		return link;
	}

	public int getIconRes() {
		return iconRes;
	}
}
