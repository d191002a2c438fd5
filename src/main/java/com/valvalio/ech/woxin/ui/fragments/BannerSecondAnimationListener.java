/*
 * Hides the fragment's noticeCurrentText when the animation it listens to ends; BannerHandler
 * attaches it on odd notice indices, as the counterpart of BannerFirstAnimationListener.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class BannerSecondAnimationListener implements Animation.AnimationListener {


	final BannerHandler banner;
	
	BannerSecondAnimationListener(BannerHandler banner){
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
    	banner.fragment.noticeCurrentText.setVisibility(View.GONE);
    }
}
