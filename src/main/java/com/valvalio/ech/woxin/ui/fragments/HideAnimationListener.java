/*
 * Listens to the animation that hides FragmentMain's rootView. The viewPager becomes visible as it
 * starts and rootView is GONE once it ends, so both views show during the transition.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final FragmentMain fragment;

    HideAnimationListener(FragmentMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.viewPager.setVisibility(View.VISIBLE);
    }
}
