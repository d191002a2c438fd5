package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * Forwards each click to the activity's action button handler.
 */
class GesturePasswordClickListener implements View.OnClickListener {
    final CreateGesturePasswordActivity activity;

    GesturePasswordClickListener(CreateGesturePasswordActivity creategesturepasswordactivity) {
        activity = creategesturepasswordactivity;
    }

    public void onClick(View view) {
        activity.onActionButtonClick();
    }
}
