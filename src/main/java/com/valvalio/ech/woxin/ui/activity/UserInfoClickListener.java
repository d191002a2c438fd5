/*
 * Click listener that calls the user info activity's loadUserInfo each time the view is tapped.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class UserInfoClickListener implements View.OnClickListener{
	final UserInfoActivity activity;
	UserInfoClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadUserInfo();
	}
}
