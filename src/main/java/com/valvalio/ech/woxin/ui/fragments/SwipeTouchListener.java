/*
 * Calls FragmentMain.restoreHomePage on ACTION_UP when the last move counted as a swipe. A move
 * counts when it is more than a fifth of the screen height upward, measured from PullLayout's last
 * Y or else from the ACTION_DOWN position. With openOnSwipe set, any move counts.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.widget.PullLayout;

class SwipeTouchListener implements View.OnTouchListener {
    final FragmentMain fragment;
    boolean swiping;
    float downY;
    float moveDelta;
    /**
     * When true, any move at all, even a tiny or downward one, arms the restore. A press with no
     * move does not.
     */
    boolean openOnSwipe;

    public SwipeTouchListener(FragmentMain fragment, boolean open) {
        this.fragment = fragment;
        swiping = false;
        downY = -1;
        moveDelta = -1;
        openOnSwipe = open;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (v instanceof PullLayout) {
                    moveDelta = event.getY()
                            - ((PullLayout) v).getLastY();
                } else {
                    moveDelta = event.getY() - downY;
                }
                // On a 1000px-high screen the threshold is -200, so a delta of -250 arms the
                // restore and -150 disarms it. Only the last move before release matters.
                if (moveDelta < -(MainApplication.getInstance()
                        .getScreenHeight() / 5)
                        || openOnSwipe) {
                    swiping = true;
                } else {
                    swiping = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    fragment.restoreHomePage();
                    swiping = false;
                    return true;
                }
                break;
        }
        // A release without a swipe, and every other event, returns false so the view still
        // handles it.
        return false;
    }
}
