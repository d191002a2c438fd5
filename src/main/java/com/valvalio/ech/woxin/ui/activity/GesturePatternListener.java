package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.ui.widget.DataLoadCallback;

import java.util.List;
import com.valvalio.ech.woxin.R;

/**
 * Routes a finished pattern by mode: 1 creates a new pattern, and any other value checks it. A
 * null list is ignored.
 */
class GesturePatternListener implements DataLoadCallback {
    final CreateGesturePasswordActivity activity;

    GesturePatternListener(CreateGesturePasswordActivity creategesturepasswordactivity) {
        activity = creategesturepasswordactivity;
    }

    private void resetHeaderText() {
        activity.headerText.setText(R.string.gesture_draw_pattern);
    }

    public void onDataLoaded(List list) {
        if (list != null) {
            if (activity.mode == 1) {
                activity.createPattern(list);
            } else {
                activity.checkPattern(list);
            }
        }
    }

    public void onDataRefreshed(List list) {
    }

    /**
     * Cancels any pending pattern wipe so a newly started drawing is not cleared partway.
     */
    public void onPreLoad() {
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
        resetHeaderText();
    }

    public void onRefreshStart() {
        activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
    }
}
