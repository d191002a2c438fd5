/*
 * Click listener whose only action is to call the bill screen's reloadSelected.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final BillAndDetailActivity activity;

    QueryClickListener(BillAndDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.reloadSelected();
    }
}
