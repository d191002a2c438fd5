package com.valvalio.ech.woxin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of package usage items (ExtendedInfo) with its title and package type.
 */
public class Section extends BaseInfo {
	/** More items than this get a "more" button. */
	private static final int SHOWN_ITEMS = 3;

	private String title;
	private int columns;
	private List items = new ArrayList();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public List getItems() {
		return items;
	}

	public void addItem(ExtendedInfo item) {
		items.add(item);
	}

	public boolean hasManyItems() {
		return items.size() > SHOWN_ITEMS;
	}
}
