/*
 * Cancel button of the popup: only dismisses confirmDialog and leaves history and search state as
 * they were.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class SearchPopupDismissListener implements View.OnClickListener {

    final HomeSearchActivity activity;

    SearchPopupDismissListener(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
