/*
 * Hides the fragment's noticeNextText once the animation it is attached to ends; BannerHandler
 * attaches it on even notice indices, and start and repeat do nothing.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class BannerFirstAnimationListener implements Animation.AnimationListener {


	final BannerHandler banner;
	
	BannerFirstAnimationListener(BannerHandler banner){
		this.banner = banner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    	
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	banner.fragment.noticeNextText.setVisibility(View.GONE);
    }
}
