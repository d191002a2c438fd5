/*
 * Callback interface notified with the position of a newly selected page.
 */
package com.valvalio.ech.woxin.ui.adapter;

public interface PageSelectListener {
	
	void onPageSelected(int position);
}
