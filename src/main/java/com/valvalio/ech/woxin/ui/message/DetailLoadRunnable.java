/*
 * Fills the detail screen's message list from the local database, then asks its handler to redraw
 * the controls with message 4194235.
 */
package com.valvalio.ech.woxin.ui.message;

class DetailLoadRunnable implements Runnable {

	final MsgCenterDetailActivity activity;

	DetailLoadRunnable(final MsgCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadMsgList();
		activity.handler.sendEmptyMessage(4194235);
	}

}
