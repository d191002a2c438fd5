/*
 * Confirm button of HomeUpdateHandler's forced-upgrade dialog: dismisses the dialog first, then
 * passes the TripleInfo version-check result to a HomeActivity accessor on the handler's activity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

import com.valvalio.ech.woxin.model.TripleInfo;
import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UpgradeClickListener implements View.OnClickListener {

    final HomeUpdateHandler handler;
    final ConfirmDialog cd;
    final TripleInfo hm;

    UpgradeClickListener(HomeUpdateHandler handler, ConfirmDialog cd, TripleInfo hm) {
        this.handler = handler;
        this.cd = cd;
        this.hm = hm;
    }

    @Override
    public void onClick(View v) {
        cd.dismiss();
        HomeActivity.access$4300(handler.activity, hm);
    }
}
