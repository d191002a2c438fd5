/*
 * Caches a row's child views in the row's tag, so recycled rows skip view lookups.
 */
package com.valvalio.ech.woxin.ui.activity.address;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {

	ImageView avatarView;
	TextView nameView;
	TextView phoneView;
	ImageView checkView;
	
	private final MutilContactAdapter adapter;

	public ContactViewHolder(MutilContactAdapter adapter) {
		this.adapter = adapter;
	}
	
}
