/*
 * Runs the mark-as-read action. With a selection, it saves read state for flagged unread rows,
 * reloads so the wrappers match the database, recomputes select-all and signals 101123; otherwise
 * it only refreshes.
 */
package com.valvalio.ech.woxin.ui.message;

class MarkReadRunnable implements Runnable {

	final MsgCenterDetailActivity activity;

	MarkReadRunnable(final MsgCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.checkSelection()) {
			activity.markItemsRead();
			activity.reloadMsgList();
			activity.allSelected = activity.allItemsSelected();
			activity.handler.sendEmptyMessage(101123);
		} else {
			activity.handler.sendEmptyMessage(4194235);
		}
	}
}
