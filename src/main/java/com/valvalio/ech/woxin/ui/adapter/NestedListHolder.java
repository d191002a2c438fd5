/*
 * Holds a MaxListView, delete and add buttons, and a footer view.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.Button;

import com.valvalio.ech.woxin.ui.widget.MaxListView;

class NestedListHolder {
	MaxListView listView;
	Button deleteButton;
	Button addButton;
	View footerView;
}
