package com.valvalio.ech.woxin.ui.activity;

/**
 * Posted on the pattern view to wipe the drawn pattern. Removing its callbacks cancels a pending
 * wipe.
 */
class ClearPatternRunnable implements Runnable {
    final CreateGesturePasswordActivity activity;

    ClearPatternRunnable(CreateGesturePasswordActivity creategesturepasswordactivity) {
        activity = creategesturepasswordactivity;
    }

    public void run() {
        activity.lockPatternView.clearPattern();
    }
}
