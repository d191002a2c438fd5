/*
 * Callback that receives the position of the item a user selects.
 */
package com.valvalio.ech.woxin.ui.adapter;

public interface OnItemSelectedListener {
	/**
	 * 选中事件
	 * 
	 * @param position
	 */
	void onItemSelected(int position);
}
