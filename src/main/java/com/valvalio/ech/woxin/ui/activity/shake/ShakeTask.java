/*
 * Runs on the shake timer's thread and re-enables shake handling by setting the application flag
 * back to true.
 */
package com.valvalio.ech.woxin.ui.activity.shake;

import com.valvalio.ech.woxin.MainApplication;

import java.util.TimerTask;

class ShakeTask extends TimerTask {
	private  final ShakeListener shakeListener ;

	ShakeTask(ShakeListener l) {
		this.shakeListener = l;
	}

	@Override
	public void run() {
		MainApplication.enabled = true;
	}
}
