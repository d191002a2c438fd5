/*
 * Restarts NewUserActivity's loading through loadData when the loading layout's retry listener
 * fires.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.view.View;

class NewUserRetryListener implements View.OnClickListener {
	final NewUserActivity activity;

	NewUserRetryListener(NewUserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadData();
	}
}
