/*
 * Calls queryState directly on click to request the state again, and unlike the dismiss listeners
 * it closes no dialog first.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;

class OneBusinessReloadListener implements View.OnClickListener {

    final SimpleOneBusinessActivity activity;

    OneBusinessReloadListener(SimpleOneBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.queryState();
    }
}
