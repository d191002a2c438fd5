/*
 * Sets or clears the selection flag on every row of the detail list, records the new state in
 * allSelected, and asks the handler to redraw the controls and close the dialog.
 */
package com.valvalio.ech.woxin.ui.message;

import com.valvalio.ech.woxin.model.DbEntryWrapper;

import java.util.List;

class SelectAllRunnable implements Runnable {

	final MsgCenterDetailActivity activity;
	private boolean selected = false;

	public SelectAllRunnable(final MsgCenterDetailActivity activity,
			final boolean target) {
		this.activity = activity;
		this.selected = target;
	}

	@Override
	public void run() {
		// 全选，或者取消全选
		for (DbEntryWrapper wrapper : (List<DbEntryWrapper>) activity.detailAdapter
				.getMsgDetailMsg()) {
			wrapper.setFlagged(this.selected);
		}
		activity.allSelected = this.selected;
		activity.handler.sendEmptyMessage(4194235);
	}
}
