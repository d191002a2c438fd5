/*
 * A ServiceItem whose name and title both start as the same fixed label.
 */
package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.db.dao.ServiceItem;

public class MoreItem extends ServiceItem {
	public MoreItem() {
		setName("更多");
		setTitle("更多");
	}
}
