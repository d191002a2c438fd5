/*
 * Click handler that only dismisses HomeActivity's exitDialog and leaves the activity running.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final HomeActivity activity;

    DismissClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
