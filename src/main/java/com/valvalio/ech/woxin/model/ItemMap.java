/*
 * Maps int keys to BaseInfo values, creating the backing HashMap only on the first put.
 */
package com.valvalio.ech.woxin.model;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ItemMap {
	private Map items;

	/**
	 * Returns null both before any put and for a missing key; the int key is boxed to Integer,
	 * matching how putItem stores it.
	 */
	public BaseInfo getItem(int key) {
		return items != null ? (BaseInfo) items.get(key) : null;
	}

	public void putItem(int key, BaseInfo item) {
		if (items == null)
			items = new HashMap();
		// A second put with the same key replaces the earlier item.
		items.put(key, item);
	}
}
