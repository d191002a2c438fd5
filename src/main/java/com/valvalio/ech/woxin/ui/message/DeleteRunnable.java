/*
 * Runs the delete action on the detail screen. With a selection, it removes flagged rows, reloads
 * the list, recomputes select-all and reports success with 101224; otherwise it only triggers a
 * state refresh.
 */
package com.valvalio.ech.woxin.ui.message;

class DeleteRunnable implements Runnable {

	final MsgCenterDetailActivity activity;

	DeleteRunnable(final MsgCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.checkSelection()) {
			activity.deleteItems();
			activity.reloadMsgList();
			activity.allSelected = activity.allItemsSelected();
			activity.handler.sendEmptyMessage(101224);
		} else {
			activity.handler.sendEmptyMessage(4194235);
		}
	}
}
