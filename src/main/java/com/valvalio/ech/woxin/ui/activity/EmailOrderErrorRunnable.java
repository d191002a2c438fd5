/*
 * Runnable that switches the email order screen's loading layout to the ERROR state each time it
 * runs.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

/**
 * [邮件订阅] 加载出现异常
 */
class EmailOrderErrorRunnable implements Runnable {

	final EmailOrderEnactActivity activity;

	EmailOrderErrorRunnable(EmailOrderEnactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setLoadingState(LoadingState.ERROR);
	}

}
