/*
 * Closes the shared dialog, then queries the state again through queryState; the body matches
 * OneBusinessDismissRetryListener.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class OneBusinessDismissReloadListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;

    OneBusinessDismissReloadListener(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.queryState();
    }
}
