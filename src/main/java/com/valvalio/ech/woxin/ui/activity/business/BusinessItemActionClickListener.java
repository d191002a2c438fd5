/*
 * Click handler bound to one list item: it keeps that BusinessInfo and, on click, passes it with
 * the activity to the static SimpleListBusinessActivity.showUnsubscribeDialog.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

class BusinessItemActionClickListener implements View.OnClickListener {

    final SimpleListBusinessActivity activity;
    final BusinessInfo item;

    BusinessItemActionClickListener(SimpleListBusinessActivity activity, BusinessInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SimpleListBusinessActivity.showUnsubscribeDialog(activity, item);
    }
}
