/*
 * Click listener on the query screen that opens HomeSearchActivity, building the Intent from the
 * activity's context field and starting it through the activity itself.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * [我要查] 搜索点击事件
 */
class ExtremeQuerySearchClickListener implements View.OnClickListener {

	final ExtremeQueryActivity activity;

	ExtremeQuerySearchClickListener(
			ExtremeQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, HomeSearchActivity.class);
		activity.startActivity(intent);
	}

}
