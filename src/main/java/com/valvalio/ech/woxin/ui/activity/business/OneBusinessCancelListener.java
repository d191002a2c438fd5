/*
 * Closes the shared dialog of SimpleOneBusinessActivity on click and does nothing more, leaving
 * any request or view state as it is.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class OneBusinessCancelListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;

    OneBusinessCancelListener(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
