package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

/**
 * Each click reloads the email bill data through the activity.
 */
class EmailOrderReloadListener implements View.OnClickListener {

    final EmailOrderEnactActivity activity;

    EmailOrderReloadListener(EmailOrderEnactActivity emailorderenactactivity) {
        activity = emailorderenactactivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
