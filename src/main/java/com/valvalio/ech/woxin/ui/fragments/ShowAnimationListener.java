/*
 * Listens to the animation that shows FragmentMain's rootView. rootView becomes visible as it
 * starts. When it ends, the viewPager is hidden and FragmentMain resets its flow and bill views.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final FragmentMain fragment;

    ShowAnimationListener(FragmentMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.viewPager.setVisibility(View.GONE);
        fragment.resetFlowView();
        fragment.resetBillView();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.rootView.setVisibility(View.VISIBLE);
    }
}
