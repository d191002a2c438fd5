/*
 * Click handler bound to one BusinessInfo that opens the unsubscribe dialog for that item through
 * the static SimpleOneBusinessActivity.showUnsubscribeDialog; its body matches
 * OneBusinessDetailClickListener.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;

class OneBusinessItemActionClickListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;
    final BusinessInfo item;

    OneBusinessItemActionClickListener(SimpleOneBusinessActivity activity, BusinessInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        SimpleOneBusinessActivity.showUnsubscribeDialog(activity, item);
    }
}
