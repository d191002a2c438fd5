/*
 * Advances a two-line notice ticker on each message by stepping FragmentMain's noticeIndex through
 * noticeTitles with wrap-around. It puts the new title and the previous one into the two text
 * views and animates them. The views swap roles on even and odd indices, and the listener attached
 * in each branch hides the view that animated out. The step then schedules the next one.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.valvalio.ech.woxin.R;

class BannerHandler extends Handler {


	final FragmentMain fragment;
	
	BannerHandler(FragmentMain fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// Overriding dispatchMessage means every message reaching this handler, whatever its what,
		// runs this step.
		fragment.noticeIndex++;
		if (fragment.noticeIndex == fragment.noticeTitles.size()) {
			fragment.noticeIndex = 0;
		}
		fragment.noticeCurrentText.setVisibility(View.VISIBLE);
		fragment.noticeNextText.setVisibility(View.VISIBLE);
		Animation upOut = AnimationUtils.loadAnimation(fragment.context, R.anim.pull_slide_in_from_bottom);
		fragment.noticeCurrentText.startAnimation(upOut);
		Animation downIn = AnimationUtils.loadAnimation(fragment.context, R.anim.pull_slide_out_to_top);
		fragment.noticeCurrentText.startAnimation(downIn);
		// Example: with three titles, noticeIndex 2 becomes 3 and wraps to 0, and index wraps from
		// -1 to 2, so title 0 is shown with title 2 as the previous one.
		int index = fragment.noticeIndex - 1;
		if (index == -1) {
			index = fragment.noticeTitles.size() - 1;
		}
		if (fragment.noticeIndex % 2 == 0) {
			fragment.noticeCurrentText.setText(fragment.noticeTitles.get(fragment.noticeIndex));
			fragment.noticeNextText.setText(fragment.noticeTitles.get(index));
			fragment.noticeCurrentText.startAnimation(upOut);
			fragment.noticeNextText.startAnimation(downIn);
			downIn.setAnimationListener(new BannerFirstAnimationListener(this));
		} else {
			fragment.noticeNextText.setText(fragment.noticeTitles.get(fragment.noticeIndex));
			fragment.noticeCurrentText.setText(fragment.noticeTitles.get(index));
			fragment.noticeNextText.startAnimation(upOut);
			fragment.noticeCurrentText.setAnimation(downIn);
			downIn.setAnimationListener(new BannerSecondAnimationListener(this));
		}
		// The next step is posted to the fragment's noticeHandler 3000 ms later.
		fragment.noticeHandler.sendEmptyMessageDelayed(0, 3000L);
	}
}
