/*
 * Confirm button of the clear-history popup: posts SearchRefreshRunnable to uiHandler and then
 * dismisses confirmDialog, so the history is cleared after this click returns.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class SearchPopupConfirmListener implements View.OnClickListener {

    final HomeSearchActivity activity;

    SearchPopupConfirmListener(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.uiHandler.post(new SearchRefreshRunnable(this));
        activity.confirmDialog.dismiss();
    }
}
