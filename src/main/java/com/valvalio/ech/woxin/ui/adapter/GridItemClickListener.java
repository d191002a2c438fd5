/*
 * Click handler for one cell of a BusinessListGridAdapter grid: it records the cell as the
 * adapter's current selection, forwards the click to the grid's own item listener with the
 * position as both position and id, then redraws the grid.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.ui.widget.MaxGridView;

class GridItemClickListener implements View.OnClickListener {
	final BusinessListGridAdapter adapter;
	int position;
	ViewGroup parent;

	public GridItemClickListener(BusinessListGridAdapter adapter, int position, ViewGroup parent) {
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		adapter.curSelectPos = position;
		MaxGridView mge = (MaxGridView) parent;
		mge.getOnItemClickListener().onItemClick(mge, v, position, position);
		adapter.notifyDataSetChanged();
	}
}
