/*
 * Closes the shared dialog and then calls queryStateWithLoading, unlike the reload and retry
 * listeners, which call queryState instead.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class OneBusinessDismissRefreshListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;

    OneBusinessDismissRefreshListener(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        activity.queryStateWithLoading();
    }
}
