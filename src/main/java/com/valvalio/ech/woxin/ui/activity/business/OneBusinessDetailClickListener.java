/*
 * Click handler that keeps one BusinessInfo and, when clicked, opens the unsubscribe dialog for it
 * through SimpleOneBusinessActivity.showUnsubscribeDialog; its body matches
 * OneBusinessItemActionClickListener.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

class OneBusinessDetailClickListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;
    final BusinessInfo item;

    OneBusinessDetailClickListener(SimpleOneBusinessActivity activity, BusinessInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SimpleOneBusinessActivity.showUnsubscribeDialog(activity, item);
    }
}
