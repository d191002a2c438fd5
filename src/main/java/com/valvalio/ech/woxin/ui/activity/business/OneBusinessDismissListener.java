/*
 * Click handler that only closes the shared dialog of SimpleOneBusinessActivity; its body matches
 * OneBusinessCancelListener.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class OneBusinessDismissListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;

    OneBusinessDismissListener(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
