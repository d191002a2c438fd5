/*
 * Opens the tapped row of Business4GListActivity by passing the whole bisList and the row position
 * to openChoosedBusiness.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.view.View;
import android.widget.AdapterView;

class Business4GItemClickListener implements AdapterView.OnItemClickListener {

    final Business4GListActivity activity;

    Business4GItemClickListener(Business4GListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come before bisList is set are ignored.
        if (activity.bisList != null) {
            activity.openChoosedBusiness(activity.bisList, position);
        }
    }
}
