/*
 * Click listener that asks the feedback screen to load its feedback options again by calling
 * loadFeedbackOptions.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * [意见反馈] 加载按钮
 */
class FeedBackButtonListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackButtonListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFeedbackOptions();
	}

}
