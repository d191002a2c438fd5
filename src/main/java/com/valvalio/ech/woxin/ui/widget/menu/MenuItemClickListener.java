/*
 * Callback that receives the menu ID of a clicked menu item.
 */
package com.valvalio.ech.woxin.ui.widget.menu;

public interface MenuItemClickListener {
	public void onItemClick(int id);
}
