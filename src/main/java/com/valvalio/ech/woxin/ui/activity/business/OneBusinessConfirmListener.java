/*
 * Confirm handler for one BusinessInfo: on click it closes the shared dialog, then passes the
 * activity and the stored item to the static showUnsubscribeProgress.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

class OneBusinessConfirmListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;
    final BusinessInfo item;

    OneBusinessConfirmListener(SimpleOneBusinessActivity activity, BusinessInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        SimpleOneBusinessActivity.showUnsubscribeProgress(activity, item);
    }
}
