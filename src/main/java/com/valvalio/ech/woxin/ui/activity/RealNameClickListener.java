/*
 * On click, opens RealNameTransActivity on top of the user info screen with an Intent that carries
 * no extras.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.view.View;

class RealNameClickListener implements View.OnClickListener{
	final UserInfoActivity activity;
	RealNameClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RealNameTransActivity.class);
		activity.startActivity(intent);
	}
}
