/*
 * Detects a downward pull on a view scrolled to its top and, on release, calls
 * FragmentMain.slideHomePage(true). The pull is measured from PullLayout's own last Y when the
 * view is one, otherwise from the ACTION_DOWN position. It counts only when it exceeds a fifth of
 * the screen height and the latest move was not upward.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.widget.PullLayout;

class PullTouchListener implements View.OnTouchListener {
    float lastY;
    final FragmentMain fragment;
    boolean pulling;
    float downY;
    float moveDelta;

    PullTouchListener(FragmentMain fragment) {
        this.fragment = fragment;
        pulling = false;
        downY = -1;
        moveDelta = -1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves while the content is scrolled are ignored, so pulling keeps the value set
                // by the last move made at the top.
                if (v.getScrollY() == 0) {
                    if (v instanceof PullLayout) {
                        moveDelta = event.getY()
                                - ((PullLayout) v).getLastY();
                    } else {
                        moveDelta = event.getY() - downY;
                    }
                    if (moveDelta > MainApplication.getInstance()
                            .getScreenHeight() / 5) {
                        pulling = true;
                    } else {
                        pulling = false;
                    }
                    // Any upward step cancels the pull even when the total drag is long; for
                    // example, lastY 900 then 880 gives 20 > 0. lastY starts at 0, so the first
                    // move never cancels.
                    if (lastY - event.getY() > 0) {
                        pulling = false;
                    }
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    fragment.slideHomePage(true);
                    // lastY is reset only here, after a completed pull.
                    lastY = 0;
                    pulling = false;
                    return true;
                }
                break;
        }
        return false;
    }
}
